/*
 * Pairs a command name with its optional content; command is required when read, while a null
 * content is left out when written.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "body", strict = false)
public class Body<T> {
    @Element(name = "command")
    private String command;
    @Element(name = "content", required = false)
    private T content;

    public Body() {
    }

    public Body(String command, T content) {
        this.command = command;
        this.content = content;
    }
}
