package com.obberia.ftrendpos;

import org.junit.rules.TemporaryFolder;

/** A temporary folder for the device stand-ins: they write what they are sent into it and read their answers (NAME.in) from it. */
public class DeviceFolder extends TemporaryFolder {

    @Override
    protected void before() throws Throwable {
        super.before();
        System.setProperty("stubs.devices", getRoot().getPath());
    }

    @Override
    protected void after() {
        System.clearProperty("stubs.devices");
        super.after();
    }
}
