/*
 * Plain entity extending b_2 that holds one queued task: a nullable id, a type, a uid, a channel
 * and six free arguments (three ints, three strings).
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.f.b_2;

import lombok.Getter;
import lombok.Setter;

/**
 * 待执行的应用任务（tb_app_task），type 0 为接警上报
 */
@Getter
@Setter
public class AppTask extends b_2 {
    private Integer id;
    private int type;
    private String uid;
    private int channel;
    private int arg1;
    private int arg2;
    private int arg3;
    private String arg4;
    private String arg5;
    private String arg6;
}
