/*
 * Drives pins through android.os.Gpio, addressing each by the pin-name string from getGpioType.
 * Lights use the same pins and read-then-write pattern as the numbered proxy: red GPIO1, green
 * GPIO2, white GPIO4, where a read value of 1 means on. outputGPIOValue calls Gpio.e before
 * writing the level, while the dedicated high and low methods call f or g directly without it.
 */
package com.lorbevel.recolive.hardware.gpio;

import android.os.Gpio;

public  class JldGpioProxy extends GPIOProxy {
    public JldGpioProxy() {
    }

    /**
     * GPIO6 has no branch of its own and gets the default "GPIO6A5", the same name as GPIO7; GPIO5
     * and GPIO8 both yield "GPIO8A6".
     */
    public String getGpioType(GpioType type) {
        return type==GpioType.GPIO1 ? "GPIO8B0":
        type==GpioType.GPIO2 ? "GPIO0B5":
        type==GpioType.GPIO3 ? "GPIO7B5":
        type==GpioType.GPIO4 ? "GPIO0B6":
        type==GpioType.GPIO5 ? "GPIO8A6":
        type==GpioType.GPIO7 ? "GPIO6A5":
        type==GpioType.GPIO8 ? "GPIO8A6": "GPIO6A5";
    }

    @Override
    public void greenLightOn() {
        if(!isGreenLightOn()){
            outputGPIOValueHigh(GpioType.GPIO2);
        }
    }

    @Override
    public void greenLightOff() {
        if(isGreenLightOn()){
            outputGPIOValueLow(GpioType.GPIO2);
        }
    }

    @Override
    public void whiteLightOff() {
        if(isWhiteLightOn()){
            outputGPIOValueLow(GpioType.GPIO4);
        }
    }

    @Override
    public void whiteLightOn() {
        if(!isWhiteLightOn()){
            outputGPIOValueHigh(GpioType.GPIO4);
        }
    }

    @Override
    public void redLightOn() {
        if(!isRedLightOn()){
            outputGPIOValueHigh(GpioType.GPIO1);
        }
    }

    @Override
    public void redLightOff() {
        if(isRedLightOn()){
            outputGPIOValueLow(GpioType.GPIO1);
        }
    }

    @Override
    public void outputGPIOValue(GpioType gpioType, int gpioLevel) {
        // Gpio.e runs on every call before the level call; any level other than 1, for example 2,
        // takes the g branch, the same call outputGPIOValueLow makes.
        Gpio.e(getGpioType(gpioType));
        if(gpioLevel==1){
            Gpio.f(getGpioType(gpioType));
        }else{
            Gpio.g(getGpioType(gpioType));
        }
    }

    @Override
    public int getGPIOValue(GpioType gpioType) {
        return Gpio.a(getGpioType(gpioType));
    }

    @Override
    public void inputGPIOValue(GpioType gpioType) {
        Gpio.d(getGpioType(gpioType));
    }

    @Override
    public void outputGPIOValueLow(GpioType gpioType) {
        Gpio.g(getGpioType(gpioType));
    }

    @Override
    public void outputGPIOValueHigh(GpioType gpioType) {
        Gpio.f(getGpioType(gpioType));
    }

    @Override
    public boolean isGreenLightOn() {
        return getGPIOValue(GpioType.GPIO2)==1;
    }

    @Override
    public boolean isWhiteLightOn() {
        return getGPIOValue(GpioType.GPIO4)==1;
    }

    @Override
    public boolean isRedLightOn() {
        return getGPIOValue(GpioType.GPIO1)==1;
    }

    @Override
    public void inputGPIOValueLow(GpioType gpioType) {
        // Both input-level variants ignore the requested level and make the same call as
        // inputGPIOValue.
        inputGPIOValue(gpioType);
    }

    @Override
    public void inputGPIOValueHigh(GpioType gpioType) {
        inputGPIOValue(gpioType);
    }
}
