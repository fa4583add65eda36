/*
 * Carries a reply's status (TYPE_OK by default, or TYPE_FAIL) and its string data, and
 * generateBody wraps the whole object as fastjson text in a Body tagged TYPE_ANSWER.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class Answer {

    public static int TYPE_OK = 0;
    public static int TYPE_FAIL = 1;

    public Answer() { }

    public Integer type = TYPE_OK;
    public ArrayList<String> data = new ArrayList<>();

    public Command command;

    public Body generateBody() {
        Body body = new Body();
        body.type = Body.TYPE_ANSWER;
        body.jsonString = JSON.toJSONString(this);
        return body;
    }

}
