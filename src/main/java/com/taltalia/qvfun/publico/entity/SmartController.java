package com.taltalia.qvfun.publico.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A smart light (or a room of lights) of a door station: room and light number, name, type and
 * state.
 */
@Getter
@Setter
public class SmartController {
    private int roomNo;
    private int no;
    private String name;
    private int type;
    private boolean enable;
    private boolean online;
}
