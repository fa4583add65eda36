/*
 * Describes an instruction as one of the TYPE_ constants plus string arguments in data, and
 * generateBody wraps it as fastjson text inside a Body tagged TYPE_COMMAND.
 */
package com.example.emiyajlpossdk.EmiyaHandler.model;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

public class Command {

    public Command() { }

    public final static int TYPE_H5 = 0;
    public final static int TYPE_FILE = 1;
    public final static int TYPE_QRCODE = 2;
    public final static int TYPE_MARQUEE = 3; // 跑马灯
    public final static int TYPE_SCREEN_TIMEOUT = 4; // 设置息屏时间
    public final static int TYPE_BANNER_AUTOSLIDE_INTERVAL = 5; // 设置banner滚动时间
    public final static int TYPE_H5_URL = 6; // 传页面链接使用h5页面

    public Integer type = null;
    public ArrayList<String> data = new ArrayList<>();

    public Body generateBody() {
        Body body = new Body();
        body.type = Body.TYPE_COMMAND;
        // The public fields type and data are what end up in the JSON, so a receiver reads the
        // constants above from it.
        body.jsonString = JSON.toJSONString(this);
        return body;
    }
}
