/*
 * Exercises EmiyaHandler's exchange over a port kept in a DeviceFolder. A command sent through the
 * singleton is written to the ttyMT3 file, and an answer written to ttyMT3.in is routed back to
 * the sender's callback. A second test checks that a port which cannot be opened makes the
 * singleton's creation throw. The handler is removed after each test so the next getInstance
 * builds a new one against that test's folder.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.example.emiyajlpossdk.EmiyaHandler.service.EmiyaHandler;
import com.obberia.ftrendpos.DeviceFolder;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

    @Rule
    public DeviceFolder devices = new DeviceFolder();

    @After
    public void stopTheHandler() {
        EmiyaHandler.removeInstance();
    }

    @Test
    public void aRefusedCommandReachesTheSenderAsAFailure() throws Exception {
        // the other side's answers come in through this file, read as it grows
        File in = devices.newFile("ttyMT3.in");
        // The one-element array and the latch let a callback that may run on another thread hand
        // its outcome to the test thread.
        final String[] outcome = new String[1];
        final CountDownLatch answered = new CountDownLatch(1);
        Command command = new Command();
        command.type = Command.TYPE_QRCODE;
        EmiyaHandler.getInstance().sendCommand(command, new EmiyaHandler.Callback() {
            @Override
            public void onSuccess(Answer answer, String originJsonString) {
                outcome[0] = "success";
                answered.countDown();
            }

            @Override
            public void onFail(Answer answer, String originJsonString) {
                outcome[0] = "fail";
                answered.countDown();
            }
        });

        // the other side refuses the command with its default answer, under the command's uuid
        String sent = new String(Files.readAllBytes(new File(devices.getRoot(), "ttyMT3").toPath()), "UTF-8");
        // The written frame is the JSON body between four-character start and end markers, so
        // cutting four characters from each side leaves the request Body whose uuid the reply must
        // carry.
        Body request = JSON.parseObject(sent.substring(4, sent.length() - 4), Body.class);
        Body reply = new EmiyaHandler.OnCommandListener().createDefaultAnswer(command, false).generateBody();
        // Copying the request's uuid is what lets the handler match the reply to the waiting
        // command.
        reply.uuid = request.uuid;
        Files.write(in.toPath(), ("*#*#" + JSON.toJSONString(reply) + "#*#*").getBytes("UTF-8"));

        // well before the 30 s timeout, which would also fail the command
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("fail", outcome[0]);
    }

    @Test
    public void aPortThatCannotBeOpenedStopsTheHandlerFromStarting() throws Exception {
        // the host port cannot be opened: its device path is a folder
        devices.newFolder("ttyMT3");
        try {
            // getInstance must throw a RuntimeException while opening the port; reaching fail
            // means it returned normally.
            EmiyaHandler.getInstance();
            fail("the handler started on a port that could not be opened");
        } catch (RuntimeException expected) {
        }
    }
}
