/*
 * Envelope for one serialized message; Answer and Command set type to tell them apart and put
 * their JSON in jsonString.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import java.util.Date;
import java.util.UUID;

public class Body {

    public static int TYPE_COMMAND = 0;
    public static int TYPE_ANSWER = 1;

    public Body() { }

    /**
     * A random UUID with the current epoch milliseconds appended.
     */
    public String uuid = UUID.randomUUID().toString() + new Date().getTime();
    public Integer type = null;
    public String jsonString = null;
}
