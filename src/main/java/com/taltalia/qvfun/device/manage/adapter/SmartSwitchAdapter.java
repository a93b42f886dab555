/*
 * Lists the switches of one room and lets them be renamed in place while edit mode is on. setRoom
 * loads the room's switches, and setEditMode toggles each row between a read-only name and an edit
 * field. A TextWatcher per bound row records each changed name in renamedNames, with its pre-edit
 * value in originalNames. buildRenameRequest later turns renamedNames into one request for the
 * whole room, while taps on a row or its delete icon go to a RoomAdapter.OnRoomActionListener with
 * the switch number.
 */
package com.taltalia.qvfun.device.manage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartSwitchAdapter extends RecyclerView.Adapter<SmartSwitchAdapter.SwitchViewHolder> {

    private List<QvDeviceSmartSwitchInfo.Switch> switches = new ArrayList<>();

    /**
     * buildRenameRequest reads the room number from here, so setRoom must be called before a
     * request is built from any recorded rename.
     */
    private QvDeviceSmartSwitchInfo.Room room;
    private boolean editMode;
    /**
     * Keyed by switch number, not position: renamedNames holds the new name and originalNames the
     * name before the first edit. A key is present in both maps or in neither.
     */
    private HashMap<Integer, String> renamedNames = new HashMap<>();
    private HashMap<Integer, String> originalNames = new HashMap<>();

    private RoomAdapter.OnRoomActionListener switchClickListener;

    private Context context;

    public SmartSwitchAdapter(Context context) {
        this.context = context;
    }

    public void setRoom(QvDeviceSmartSwitchInfo.Room room) {
        this.room = room;
        switches.clear();
        switches.addAll(this.room.getSwitchList());
        notifyDataSetChanged();
    }

    /**
     * Entering edit mode starts with empty maps. Leaving it keeps them, so buildRenameRequest and
     * getOriginalNames still see the session's edits afterwards.
     */
    public void setEditMode(boolean editable) {
        editMode = editable;
        if (editMode) {
            renamedNames.clear();
            originalNames.clear();
        }
        notifyDataSetChanged();
    }

    public HashMap<Integer, String> getOriginalNames() { return originalNames; }

    /**
     * Adds one Rename per entry, each carrying the room number, switch number, new name and a
     * fixed type of 2. HashMap order is not defined, so the list order can vary. With no edits the
     * rename list is empty.
     */
    public QvDeviceModifySmartSwitchName buildRenameRequest() {
        QvDeviceModifySmartSwitchName result = new QvDeviceModifySmartSwitchName();
        for (Map.Entry<Integer, String> entry : renamedNames.entrySet()) {
            Logger.log("key:" + entry.getKey() + " value:" + entry.getValue());
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            rename.setRoomNumber(room.getNumber());
            rename.setSwitchNumber(entry.getKey());
            rename.setName(entry.getValue());
            rename.setType(2);
            result.getRenameList().add(rename);
        }
        return result;
    }

    @NonNull
    @Override
    public SwitchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_smart_switch, parent, false);
        return new SwitchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SwitchViewHolder holder, @SuppressLint("RecyclerView") int position) {
        QvDeviceSmartSwitchInfo.Switch aSwitch = switches.get(position);
        holder.iconView.setImageResource(getSwitchIcon(aSwitch.getSwitchChannelTotal()));
        // Both listeners capture the position at bind time and look the switch up again by that
        // position on tap.
        holder.deleteView.setOnClickListener(v -> onDeleteClicked(position, v));
        holder.deleteView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.nameEdit.setMode(true);
        holder.nameEdit.setBackgroundColor(context.getResources().getColor(R.color.main_ui_color_white));
        holder.backgroundLayout.setOnClickListener(v -> onSwitchClicked(position, v));

        // A recycled holder still carries the watcher of the switch it showed before. Removing it
        // before setText keeps that old watcher from recording this switch's name as a rename of
        // the other switch.
        if (holder.nameEdit.getTag() != null && holder.nameEdit.getTag() instanceof  TextWatcher) {
            holder.nameEdit.removeTextChangedListener((TextWatcher) holder.nameEdit.getTag());
        }

        holder.nameEdit.setText(aSwitch.getName());
        holder.nameText.setText(aSwitch.getName());

        holder.nameEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.nameText.setVisibility(editMode ? View.GONE : View.VISIBLE);
        // Puts the cursor after the last character of the freshly set name.
        holder.nameEdit.setSelection(holder.nameEdit.getText().length());

        TextWatcher textWatcher = new TextWatcher() {

            // The name before the first recorded edit. Later edits compare against it, and text
            // equal to it is not recorded.
            String originalName = originalNames.containsKey(aSwitch.getNumber())
                    ? originalNames.get(aSwitch.getNumber()) : aSwitch.getName();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // aSwitch.setName keeps the model in step, so a rebind shows the edited text while
            // originalName still comes from originalNames. For example, switch 3 "Hall" edited to
            // "Hallway" stores 3→"Hallway" and 3→"Hall", and typing back to "Hall" removes both
            // entries.
            @Override
            public void afterTextChanged(Editable s) {
                Logger.log("change name:" + originalName + "  " + position + "  newname:" + s.toString());
                if (!originalName.equals(s.toString())) {
                    renamedNames.put(aSwitch.getNumber(), s.toString());
                    originalNames.put(aSwitch.getNumber(), originalName);
                    aSwitch.setName(s.toString());
                } else {
                    renamedNames.remove(aSwitch.getNumber());
                    originalNames.remove(aSwitch.getNumber());
                    aSwitch.setName(s.toString());
                }
            }
        };
        holder.nameEdit.addTextChangedListener(textWatcher);
        // The tag is how the next bind of this holder finds the watcher to remove.
        holder.nameEdit.setTag(textWatcher);
    }

    private void onDeleteClicked(int position, View view) {
        if (null != switchClickListener) {
            switchClickListener.onRoomDelete(switches.get(position).getNumber());
        }
    }

    /**
     * Row taps are ignored in edit mode, while the delete icon is visible only in edit mode.
     */
    private void onSwitchClicked(int position, View view) {
        if (!editMode && null != switchClickListener) {
            switchClickListener.onRoomClick(switches.get(position).getNumber());
        }
    }

    @Override
    public int getItemCount() { return switches.size(); }

    public void setSwitchClickListener(RoomAdapter.OnRoomActionListener switchListener) {
        this.switchClickListener = switchListener;
    }

    /**
     * Takes the switch's channel total. The values 2 and 4 have their own drawables, and every
     * other value falls back to the single-switch one.
     */
    private int getSwitchIcon(int switchNumber) {
        switch (switchNumber) {
            case 2:
                return R.drawable.smart_switch_two;
            case 4:
                return R.drawable.smart_switch_four;
            default:
                return R.drawable.smart_switch_one;
        }
    }

    static class SwitchViewHolder extends RecyclerView.ViewHolder {

        private MyEditText nameEdit;
        private ImageView deleteView;
        private ConstraintLayout backgroundLayout;
        private ImageView iconView;
        private TextView nameText;

        public SwitchViewHolder(@NonNull View itemView) {
            super(itemView);
            nameEdit = itemView.findViewById(R.id.et_name);
            deleteView = itemView.findViewById(R.id.iv_delete);
            backgroundLayout = itemView.findViewById(R.id.cl_background);
            iconView = itemView.findViewById(R.id.iv_icon);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

}
