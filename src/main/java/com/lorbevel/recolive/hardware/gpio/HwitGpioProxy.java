/*
 * Drives pins through HwitManager's numbered IO calls, writing 1 for high and 0 for low. Each
 * light owns one pin (red GPIO1, green GPIO2, white GPIO4), and its on and off methods read the
 * pin first and write only when the level must change. The input-direction methods do nothing on
 * this platform.
 */
package com.lorbevel.recolive.hardware.gpio;

import device.hwit.HwitManager;

public class HwitGpioProxy extends GPIOProxy {

	/**
	 * Maps GPIO1 to GPIO5 onto 1 to 5; GPIO6, GPIO7 and GPIO8 all fall through to 6, so GPIO8 and
	 * GPIO6 drive the same pin.
	 */
	private int getGpioNum(GpioType gpioType) {
		return gpioType==GpioType.GPIO1 ? 1:
		gpioType==GpioType.GPIO2 ? 2:
		gpioType==GpioType.GPIO3 ? 3:
		gpioType==GpioType.GPIO4 ? 4:
		gpioType==GpioType.GPIO5 ? 5: 6;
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
		HwitManager.setIOValue(getGpioNum(gpioType),gpioLevel);
	}

	@Override
	public int getGPIOValue(GpioType gpioType) {
		return HwitManager.getIOValue(getGpioNum(gpioType));
	}

	@Override
	public void inputGPIOValue(GpioType gpioType) {
	}

	@Override
	public void outputGPIOValueLow(GpioType gpioType) {
		HwitManager.setIOValue(getGpioNum(gpioType),0);
	}

	@Override
	public void outputGPIOValueHigh(GpioType gpioType) {
		HwitManager.setIOValue(getGpioNum(gpioType),1);
	}

	@Override
	public boolean isGreenLightOn() {
		// Any read value other than 1 counts as off, so the matching on method will write high.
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

	}

	@Override
	public void inputGPIOValueHigh(GpioType gpioType) {

	}
}
