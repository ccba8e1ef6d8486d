/*
 * Controls the status lights through DeviceHelper.controlStateLight with one code per state: 0
 * red, 1 green, 2 white, and 3 for every off method. Pin methods do nothing, getGPIOValue returns
 * 0, and the light queries return false whatever the lights show.
 */
package com.lorbevel.recolive.hardware.gpio;

import com.dorlenia.sensor.DeviceHelper;

public class TMCGpioProxy extends GPIOProxy {

	@Override
	public void greenLightOn() {
		DeviceHelper.controlStateLight(1);
	}

	@Override
	public void greenLightOff() {
		// All three off methods send the same code 3, so turning off one light sends exactly what
		// turning off another does.
		DeviceHelper.controlStateLight(3);
	}

	@Override
	public void whiteLightOff() {
		DeviceHelper.controlStateLight(3);
	}

	@Override
	public void whiteLightOn() {
		DeviceHelper.controlStateLight(2);
	}

	@Override
	public void redLightOn() {
		DeviceHelper.controlStateLight(0);
	}

	@Override
	public void redLightOff() {
		DeviceHelper.controlStateLight(3);
	}

	@Override
	public void outputGPIOValue(GpioType gpioType, int gpioLevel) {

	}

	@Override
	public int getGPIOValue(GpioType gpioType) {
		return 0;
	}

	@Override
	public void inputGPIOValue(GpioType gpioType) {

	}

	@Override
	public void outputGPIOValueLow(GpioType gpioType) {

	}

	@Override
	public void outputGPIOValueHigh(GpioType gpioType) {

	}

	@Override
	public boolean isGreenLightOn() {
		// The on and off methods here never consult these queries, so a false result does not stop
		// them sending their codes.
		return false;
	}

	@Override
	public boolean isWhiteLightOn() {
		return false;
	}

	@Override
	public boolean isRedLightOn() {
		return false;
	}

	@Override
	public void inputGPIOValueLow(GpioType gpioType) {

	}

	@Override
	public void inputGPIOValueHigh(GpioType gpioType) {

	}
}
