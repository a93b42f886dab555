package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Root;

/**
 * The empty content of a request that takes no parameters.
 */
@Root(name = "content", strict = false)
public class Content<T> {
}
