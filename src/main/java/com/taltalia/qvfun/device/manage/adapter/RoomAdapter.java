/*
 * Lists rooms and lets them be renamed inline in edit mode, tracking which names changed so
 * buildRenameRequest sends only those. Outside edit mode a row tap reports the room number. The
 * delete icon is shown only in edit mode and reports the room for deletion. Each bind attaches a
 * TextWatcher to the row's edit field and stores it in the view's tag, so the next bind of the
 * recycled view can remove it. The watcher maintains two maps keyed by room number and also writes
 * the typed name into the Room itself.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.RoomViewHolder> {
    private List<QvDeviceSmartSwitchInfo.Room> rooms;
    private boolean inEditMode;
    private OnRoomActionListener roomListener;
    /**
     * Room number to latest typed name, held only while the text differs from the room's name
     * before editing.
     */
    private HashMap<Integer, String> modifiedNames = new HashMap<>();
    /**
     * Room number to the name before its first recorded edit, so typing the old name back is
     * detected even after rebinds have overwritten the Room's name.
     */
    private HashMap<Integer, String> originalNames = new HashMap<>();

    private Context context;

    public RoomAdapter(Context context, List<QvDeviceSmartSwitchInfo.Room> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    /**
     * Entering edit mode starts both maps empty. Leaving it keeps them, so buildRenameRequest can
     * still read the edits. The full refresh switches every row between label and edit field.
     */
    public void setEditMode(boolean mode) {
        inEditMode = mode;
        if (mode) {
            modifiedNames.clear();
            originalNames.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, so later edits show up in it.
     */
    public HashMap<Integer, String> getOriginalNames() {
        return originalNames;
    }

    /**
     * Adds one Rename of type 1 per changed room, in HashMap iteration order, which is not the
     * list order. Without edits, nothing is added.
     */
    public QvDeviceModifySmartSwitchName buildRenameRequest() {
        QvDeviceModifySmartSwitchName request = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : modifiedNames.entrySet()) {
            Logger.log("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setRoomNumber(entry.getKey());
            rename.setName(entry.getValue());
            rename.setType(1);
            request.getRenameList().add(rename);;
        }
        return request;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RoomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_room, parent, false));
    }

    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        holder.deleteIcon.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        // The position is captured at bind time and later used to index rooms, for this listener
        // and for the others below.
        holder.deleteIcon.setOnClickListener(v -> onDeleteClicked(position, v));

        holder.nameEdit.setMode(true);
        holder.nameEdit.setBackgroundColor(context.getResources().getColor(R.color.main_ui_color_white));

        holder.rootLayout.setOnClickListener(v -> onRoomItemClicked(position, v));

        // Drop the watcher left over from an earlier binding of this recycled view
        if (holder.nameEdit.getTag() != null) {
            if (holder.nameEdit.getTag() instanceof TextWatcher) {
                holder.nameEdit.removeTextChangedListener((TextWatcher)holder.nameEdit.getTag());
            }
        }
        // Text is set after the old watcher is removed and before the new one is added, so filling
        // the field is not recorded as an edit.
        holder.nameEdit.setText(rooms.get(position).getName());
        holder.nameText.setText(rooms.get(position).getName());

        holder.nameEdit.setVisibility(inEditMode ? View.VISIBLE : View.GONE);
        holder.nameText.setVisibility(inEditMode ? View.GONE : View.VISIBLE);
        // Puts the cursor at the end of the existing name.
        holder.nameEdit.setSelection(holder.nameEdit.getText().length());

        TextWatcher textWatcher = new TextWatcher() {
            // Captured once per bind. Edits are compared against it unless an earlier edit
            // already recorded the room's name from before editing.
            String originalName = rooms.get(position).getName();

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.log("change name:" + originalName + "  " + position + "  newname:" + editable.toString());
               // Only text that differs from the name before editing is recorded; typing it back
               // drops the entry. The model name is updated too, so a rebind shows the edited text.
               int number = rooms.get(position).getNumber();
               // Example: room 3 named "Kitchen" is changed to "Kitchen2", so modifiedNames gets 3
               // → "Kitchen2" and originalNames gets 3 → "Kitchen". A rebind captures "Kitchen2",
               // but the map still yields "Kitchen", so typing "Kitchen" again removes both
               // entries.
               String baseName = originalNames.containsKey(number) ? originalNames.get(number) : originalName;
               if (!baseName.equals(editable.toString())) {
                   modifiedNames.put(number, editable.toString());
                   originalNames.put(number, baseName);
               } else {
                   modifiedNames.remove(number);
                   originalNames.remove(number);
               }
               rooms.get(position).setName(editable.toString());
            }
        };
        holder.nameEdit.addTextChangedListener(textWatcher);
        // The tag carries this watcher to the next bind of this view, which removes it before
        // attaching a new one.
        holder.nameEdit.setTag(textWatcher);
    }

    /**
     * Row taps are ignored in edit mode, where the row is being renamed.
     */
    private void onRoomItemClicked(int position, View v) {
        if (!inEditMode) {
            if (roomListener != null) {
                roomListener.onRoomClick(rooms.get(position).getNumber());
            }
        }
    }

    /**
     * Deletion is reported whatever the mode, but the icon can only be tapped in edit mode since
     * it is hidden otherwise.
     */
    private void onDeleteClicked(int position, View view) {
        if (roomListener != null) {
            roomListener.onRoomDelete(rooms.get(position).getNumber());
        }
    }


    @Override
    public int getItemCount() {
        return rooms.size();
    }

    public void setRoomActionListener(OnRoomActionListener listener) {
        roomListener = listener;
    }

    public interface OnRoomActionListener {
        void onRoomClick(int roomNumber);
        void onRoomDelete(int roomNumber);
    }


    static public class RoomViewHolder extends RecyclerView.ViewHolder {
        private MyEditText nameEdit;
        private ConstraintLayout rootLayout;
        private ImageView deleteIcon;
        private TextView nameText;

        public RoomViewHolder(View itemView) {
            super(itemView);
            nameEdit = itemView.findViewById(R.id.et_name);
            rootLayout = itemView.findViewById(R.id.cl_background);
            deleteIcon = itemView.findViewById(R.id.iv_delete);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
