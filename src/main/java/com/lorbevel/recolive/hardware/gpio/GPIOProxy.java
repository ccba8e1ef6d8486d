/*
 * Abstract contract for each platform's GPIO proxy: switching and querying three status lights,
 * and driving or reading pins by GpioType. Each subclass decides which physical pin or call a
 * light or type maps to.
 */
package com.lorbevel.recolive.hardware.gpio;

public abstract class GPIOProxy {
    public abstract void greenLightOn();

    public abstract void greenLightOff();

    public abstract void whiteLightOff();

    public abstract void whiteLightOn();

    public abstract void redLightOn();

    public abstract void redLightOff();

    public abstract void outputGPIOValue(GpioType gpioType, int gpioLevel);

    public abstract int getGPIOValue(GpioType gpioType);

    public abstract void inputGPIOValue(GpioType gpioType);

    public abstract void outputGPIOValueLow(GpioType gpioType);

    public abstract void outputGPIOValueHigh(GpioType gpioType);

    public abstract boolean isGreenLightOn();

    public abstract boolean isWhiteLightOn();

    public abstract boolean isRedLightOn();

    public abstract void inputGPIOValueLow(GpioType gpioType);

    public abstract void inputGPIOValueHigh(GpioType gpioType);

    /**
     * Logical pin ids; each subclass maps them to its own pins, and in the shown subclasses some
     * ids share a pin.
     */
    public enum GpioType{
        GPIO1,
        GPIO2,
        GPIO3,
        GPIO4,
        GPIO5,
        GPIO6,
        GPIO7,
        GPIO8
    }
}
