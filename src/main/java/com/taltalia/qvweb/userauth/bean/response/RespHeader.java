/*
 * Binds the response header fields from QvRespHeader to the header element name.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.taltalia.qvweb.publico.entity.QvRespHeader;

import org.simpleframework.xml.Root;

@Root(name = "header", strict = false)
public class RespHeader extends QvRespHeader {
}
