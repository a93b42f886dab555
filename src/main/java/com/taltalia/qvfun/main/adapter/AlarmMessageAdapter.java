/*
 * Shows the alarm items of a QvAlarmMsg as list rows grouped under sticky date headers, with a
 * multi-select edit mode. getView binds each recycled row from its item: a label built from the
 * source name and event code, the time split into two lines, icons chosen by event and message
 * state, and the read status. Selection lives in two collections: selectedIds for lookups while
 * binding and selectedItems for callers. updateSelection keeps the two in step, and
 * refreshSelection rebuilds both when new data arrives. Every selection change reports the new
 * count through ItemInfoListener, and changing the display mode drops the selection.
 */
package com.taltalia.qvfun.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.entity.QvAlarmMsg;
import com.taltalia.publico.entity.QvAlarmMsgItem;
import com.taltalia.qvfun.me.bean.EditMode;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.widget.stickyListHeaders.StickyHeaderAdapter;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AlarmMessageAdapter extends BaseAdapter implements SectionIndexer, StickyHeaderAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as a fresh instance so that alarmMsg.getList() can be called before setAlarmMsg.
     * getCount and refreshSelection treat a null list as empty.
     */
    private QvAlarmMsg alarmMsg = new QvAlarmMsg();
    private EditMode displayMode;
    /**
     * Ids of the selected items. getView checks this set to pick the checkbox image, and
     * toggleItemSelected checks it to decide which way to flip.
     */
    private Set<String> selectedIds = new HashSet<>();
    /**
     * The selected item objects, as returned by getSelectedItems. updateSelection caps them at
     * 150.
     */
    private List<QvAlarmMsgItem> selectedItems = new ArrayList<>();
    private ItemInfoListener itemListener;
    /**
     * Set when the whole list is selected, and decides which way toggleSelectAll flips.
     */
    private boolean allSelected = false;

    /**
     * onArrowClick receives the row position in normal mode. onSelectionCountChanged receives the
     * size of selectedItems after each selection change.
     */
    public interface ItemInfoListener {
        void onArrowClick(int position);
        void onSelectionCountChanged(int count);
    }

    public AlarmMessageAdapter(Context context, EditMode mode) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.displayMode = mode;
    }

    public int getCount() {
        // A null list counts as zero rows.
        if (this.alarmMsg.getList() == null) {
            return 0;
        }
        return this.alarmMsg.getList().size();
    }

    public void setAlarmMsg(QvAlarmMsg alarmMsg) {
        // The selection survives a reload: refreshSelection keeps only the ids that are still
        // present in the new list, before the view redraws.
        this.alarmMsg = alarmMsg;
        this.refreshSelection();
        this.notifyDataSetChanged();
    }

    public void setDisplayMode(EditMode displayMode) {
        // Switching mode drops any selection and reports a count of 0 to the listener.
        this.displayMode = displayMode;
        this.clearSelection();
        this.notifyDataSetChanged();
    }

    public QvAlarmMsgItem getItemAt(int position) {
        // Does no bounds or null check, so callers pass positions below getCount.
        return (QvAlarmMsgItem)this.alarmMsg.getList().get(position);
    }

    public Object getItem(int i) {
        return this.getItemAt(i);
    }

    public long getItemId(int position) {
        return (long)position;
    }

    public int getSectionForPosition(int position) {
        // Positions past the end map to section 0.
        if (position < this.getCount()) {
            return this.getItemAt(position).getSection();
        } else {
            return 0;
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        ItemHolder holder;
        // A new row is inflated and its child views are cached in an ItemHolder stored as the
        // row's tag. A recycled row takes its holder back from the tag.
        if (convertView == null) {
            holder = new ItemHolder();
            row = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
            holder.deviceNameView = row.findViewById(R.id.tv_device_name);
            holder.channelView = row.findViewById(R.id.tv_channel_name);
            holder.timeView = row.findViewById(R.id.tv_time);
            holder.selectedIcon = row.findViewById(R.id.iv_selected);
            holder.arrowIcon = row.findViewById(R.id.iv_arrow);
            holder.readStatusView = row.findViewById(R.id.tv_read_status);
            holder.rightLayout = row.findViewById(R.id.cl_right);
            holder.iconView = row.findViewById(R.id.iv_icon);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ItemHolder) row.getTag();
        }
        QvAlarmMsgItem item = this.getItemAt(position);
        // The channel text is the source prefix, followed for the listed event codes by ", " and a
        // label from string resources. Other events show the prefix alone, which may be empty. For
        // example, source "Hall" with event 35 gives "Hall " + ", " + the smoke label, that is
        // "Hall , …".
        switch (item.getEvent()) {
            case 6: {
                holder.channelView.setText(getSourcePrefix(item) + ", " + context.getString(R.string.key_human_body_induction));
                break;
            }
            case 16: {
                holder.channelView.setText(getSourcePrefix(item) + ", " +
                        context.getString(R.string.key_door_mangentic));
                break;
            }
            case 34: {
                holder.channelView.setText(getSourcePrefix(item) + ", " + context.getString(R.string.key_gas));
                break;
            }
            case 35: {
                holder.channelView.setText(getSourcePrefix(item) + ", " + context.getString(R.string.key_smoke));
                break;
            }
            case 36: {
                holder.channelView.setText(getSourcePrefix(item) + ", " + context.getString(R.string.key_water));
                break;
            }
            case 37: {
                holder.channelView.setText(getSourcePrefix(item) + ", " + context.getString(R.string.key_custom));
                break;
            }
            default:  {
                holder.channelView.setText(getSourcePrefix(item));
                break;
            }
        }
        // The time is split on spaces: the first token goes on the first line and the second token
        // on the next line.
        holder.timeView.setText(String.format("%s\n%s", item.getTime().split(" ")[0], item.getTime().split(" ")[1]));
        // A positive sensor channel is appended in parentheses except for events 38, 39 and 47.
        // For example, channel name "Cam" with sensor channel 2 and event 6 shows "Cam (2)", and
        // the same item with event 38 shows "Cam".
        String tmpChannelName = item.getSensorChannel() > 0 && item.getEvent() != 38 && item.getEvent() != 39 && item.getEvent() != 47 ?
                item.getChName() + " (" + item.getSensorChannel() + ")" :  item.getChName();
        holder.deviceNameView.setText(tmpChannelName);

        // hasRecord is true only when the item's device is found and its ability reports record
        // support. In normal mode it decides whether the arrow is shown.
        Device device = DeviceList.getDevice(item.getDevId());
        DeviceAbility deviceAbility = null;
        if (device != null) {
            deviceAbility = device.getDeviceAbility();
        }
        boolean hasRecord = deviceAbility != null && deviceAbility.isSupportRecord();

        // Events 19, 38, 47 and 45 pick an accept or a refuse call icon, depending on whether
        // msgState is 10 or 11. Events 2, 23 and 21 each have their own icon, and every other
        // event gets the zone-alarm icon.
        if (item.getEvent() == 19 || item.getEvent() == 38 || item.getEvent() == 47) {
            boolean isAccept =
                    item.getMsgState() == 10
                            || item.getMsgState() == 11;
            holder.iconView.setImageResource(isAccept ? R.drawable.icon_call_accept : R.drawable.icon_call_refuse);
        } else if (item.getEvent() == 45) {
            boolean isAccept =
                    item.getMsgState() == 10
                            || item.getMsgState() == 11;
            holder.iconView.setImageResource(isAccept ? R.drawable.icon_guard_call_accept : R.drawable.icon_guard_call_refuse);
        } else if (item.getEvent() == 2) {
            holder.iconView.setImageResource(R.drawable.icon_motion_detection);
        } else if (item.getEvent() == 23) {
            holder.iconView.setImageResource(R.drawable.icon_humanoid_detection);
        } else if (item.getEvent() == 21) {
            holder.iconView.setImageResource(R.drawable.icon_cry_detection);
        } else {
            holder.iconView.setImageResource(R.drawable.icon_zone_alarm);
        }
        // States 0 and 10 show as unread and every other state shows as read. The arrow image
        // switches along with the status.
        if (item.getMsgState() == 0 || item.getMsgState() ==
                10) {
            holder.readStatusView.setText(R.string.key_unread);
            holder.arrowIcon.setImageResource(R.drawable.alarm_record_unchecked);
            holder.readStatusView.setTextColor(holder.readStatusView.getContext().getResources().getColor(R.color.message_unread));
        } else {
            holder.readStatusView.setText(R.string.key_read);
            holder.arrowIcon.setImageResource(R.drawable.alarm_record_checked);
            holder.readStatusView.setTextColor(holder.readStatusView.getContext().getResources().getColor(R.color.message_read));
        }
        // Listeners are set again on each bind, because a recycled row may now stand for a
        // different position and item.
        if (this.displayMode == EditMode.Normal) {
            // INVISIBLE keeps the checkbox's space, so the row layout does not shift between
            // modes.
            holder.selectedIcon.setVisibility(View.INVISIBLE);
            holder.arrowIcon.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
            holder.rightLayout.setOnClickListener(v -> onArrowClicked(position, v));
        } else {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // In edit mode both the right-hand area and the checkbox toggle this item's selection.
            View.OnClickListener listener = v -> onCheckClicked(holder, position, item, v);
            holder.rightLayout.setOnClickListener(listener);
            holder.selectedIcon.setOnClickListener(listener);
            if (this.selectedIds.contains(item.getId())) {
                holder.selectedIcon.setImageResource(R.drawable.file_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.file_no_select);
            }
        }
        return row;
    }

    private void onArrowClicked(int position, View v) {
        if (this.itemListener != null) {
            this.itemListener.onArrowClick(position);
        }
    }

    private void onCheckClicked(ItemHolder holder, int position, QvAlarmMsgItem item, View v) {
        this.toggleItemSelected(holder, position, item);
    }

    private String getSourcePrefix(QvAlarmMsgItem alarmMsgItem) {
        // Returns "" for a null or empty source name, and otherwise the name with a trailing
        // space, which is why labels join with " , ".
        return TextUtils.isEmpty(alarmMsgItem.getSourceName()) ? "" : (alarmMsgItem.getSourceName() + " ");
    }

    public int getPositionForSection(int i) {
        return 0;
    }

    public Object[] getSections() {
        return null;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        View row;
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            row = inflater.inflate(R.layout.item_alarm_header, parent, false);
            holder.titleView = row.findViewById(R.id.header);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (HeaderHolder) row.getTag();
        }
        // The header shows the part of the item's time before the first space.
        String date = getItemAt(position).getTime();
        String[] times = date.split(" ");
        holder.titleView.setText(times[0]);
        return row;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the item's section, so neighbouring items with the same section share
        // one sticky header. Positions out of range give 0.
        if (position < getCount()) {
            return getItemAt(position).getSection();
        } else {
            return 0l;
        }
    }

    /**
     * Caches a row's child views so each bind avoids findViewById.
     */
    static class ItemHolder {
        TextView timeView;
        TextView deviceNameView;
        TextView channelView;
        ImageView selectedIcon;
        ImageView arrowIcon;
        ConstraintLayout rightLayout;
        TextView readStatusView;
        ImageView iconView;
    }

    static class HeaderHolder {
        TextView titleView;
    }

    /**
     * Flips between selecting everything and selecting nothing. Both selection collections are
     * cleared first either way. A null list selects nothing.
     */
    public void toggleSelectAll() {
        // The count reported is 0 after deselecting. After selecting it is at most 150, so a
        // 200-item list selects only its first 150 items.
        List<QvAlarmMsgItem> list = this.alarmMsg.getList();
        this.selectedItems.clear();
        this.selectedIds.clear();
        if (this.allSelected) {
            this.allSelected = false;
        } else {
            this.allSelected = true;

            for (int i = 0; list != null && i < list.size(); ++i) {
                this.updateSelection(list.get(i), true);
            }
        }

        if (this.itemListener != null) {
            this.itemListener.onSelectionCountChanged(this.selectedItems.size());
        }

        this.notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged itself; setDisplayMode calls it right after.
     */
    public void clearSelection() {
        this.allSelected = false;
        this.selectedIds.clear();
        this.selectedItems.clear();
        if (this.itemListener != null) {
            this.itemListener.onSelectionCountChanged(this.selectedItems.size());
        }
    }

    /**
     * Order matters. selectedItems is first rebuilt from the new list using the old ids, and only
     * then is selectedIds rebuilt from those items, so ids missing from the new list are dropped.
     * With a null list only selectedItems is cleared, and the method returns before touching the
     * ids or notifying the listener.
     */
    private void refreshSelection() {
        this.selectedItems.clear();
        if (this.alarmMsg.getList() == null) {
            Logger.error("alarm list is null!");
            return;
        }

        Iterator<QvAlarmMsgItem> iter = this.alarmMsg.getList().iterator();
        while (iter.hasNext()) {
            QvAlarmMsgItem item = iter.next();
            if (this.selectedIds.contains(item.getId())) {
                this.selectedItems.add(item);
            }
        }

        this.selectedIds.clear();
        iter = this.selectedItems.iterator();
        while (iter.hasNext()) {
            QvAlarmMsgItem item = iter.next();
            this.selectedIds.add(item.getId());
        }

        // Compares sizes, so an empty list with nothing selected counts as all selected (0 == 0).
        if (this.alarmMsg.getList().size() == this.selectedItems.size()) {
            this.allSelected = true;
        } else {
            this.allSelected = false;
        }

        if (this.itemListener != null) {
            this.itemListener.onSelectionCountChanged(this.selectedItems.size());
        }
    }

    public void setOnItemInfoListener(ItemInfoListener itemListener) {
        this.itemListener = itemListener;
    }

    public List<QvAlarmMsgItem> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Flips one item, sets its checkbox image at once, recomputes allSelected, reports the count
     * and redraws.
     */
    private void toggleItemSelected(ItemHolder holder, int position, QvAlarmMsgItem item) {
        if (this.selectedIds.contains(item.getId())) {
            this.updateSelection(item, false);
            holder.selectedIcon.setImageResource(R.drawable.file_no_select);
        } else {
            this.updateSelection(item, true);
            holder.selectedIcon.setImageResource(R.drawable.file_selected);
        }

        // A null list, or a size mismatch between the list and selectedItems, means not everything
        // is selected.
        if (this.alarmMsg.getList() == null || this.alarmMsg.getList().size() != this.selectedItems.size()) {
            this.allSelected = false;
        } else {
            this.allSelected = true;
        }

        if (this.itemListener != null) {
            this.itemListener.onSelectionCountChanged(this.selectedItems.size());
        }

        this.notifyDataSetChanged();
    }

    /**
     * Adding stops once 150 items are selected; further picks are only logged. Removal takes the
     * item out of both collections, and List.remove matches the item through equals.
     */
    private void updateSelection(QvAlarmMsgItem item, boolean isSelected) {
        if (isSelected) {
            if (this.selectedItems.size() < 150) {
                this.selectedItems.add(item);
                this.selectedIds.add(item.getId());
            } else {
                Logger.warn("select alarm message is max");
            }
        } else {
            this.selectedItems.remove(item);
            this.selectedIds.remove(item.getId());
        }
    }




}
