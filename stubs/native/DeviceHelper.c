/* Stand-in for the board SDK's native library libDeviceHelper.so: the Java classes load it in a static
   initialiser; it only needs to exist here (no device). */
