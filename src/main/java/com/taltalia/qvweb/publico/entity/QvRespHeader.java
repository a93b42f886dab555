package com.taltalia.qvweb.publico.entity;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The result header of a cloud answer; 0 is success.
 */
@Root(name = "header", strict = false)
public class QvRespHeader {
    @Element(name = "result", required = false)
    private int result;

    public int getResult() {
        return result;
    }
}
