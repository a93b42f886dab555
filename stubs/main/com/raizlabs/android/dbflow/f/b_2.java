// Stand-in for DBFlow's BaseModel: save/update/delete through the model's adapter.
package com.raizlabs.android.dbflow.f;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.d.d.c;

public class b_2 {
    private c<b_2> saver() {
        return FlowManager.<b_2>adapter(getClass()).saver();
    }

    public boolean save() {
        return saver().save(this);
    }

    public boolean update() {
        return saver().update(this);
    }

    public boolean delete() {
        return saver().delete(this);
    }
}
