/*
 * Shows one group's member tags in a RecyclerView, styled by each tag's select flag. Clicking a
 * tag makes it the only selected tag in this list, or clears it if it was already selected. The
 * flag is stored on the MemberLable objects themselves, so any holder of the same objects sees the
 * change. A tag named "添加" acts as an add button and passes grouptId to the registered callback.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.MemberLable;
import com.obberia.ftrendpos.R;

import java.util.ArrayList;
import java.util.List;

public class MemberLableAdapter extends RecyclerView.Adapter<MemberLableAdapter.ViewHolder> {
    private Context context;

    private OnMemberLableClick onMemberLableClick;

    /**
     * Callback interface; only OnMemberLableClickAdd is called from this adapter.
     */
    public interface OnMemberLableClick {
        public void OnMemberLableClick();

        public void OnMemberLableClickAdd(int grouptId);
    }

    /**
     * Group id passed back when the add item is clicked. It must be set through setGrouptId
     * beforehand and is 0 otherwise.
     */
    private int grouptId;

    private List<MemberLable> data;
    private final LayoutInflater inflater;

    public void setGrouptId(int grouptId) {
        this.grouptId = grouptId;
    }

    /**
     * The argument is cast to OnMemberLableClick, so it must implement that interface. It must be
     * set before an add item is clicked.
     */
    public void setCallBack(Object callBack) {
        this.onMemberLableClick = (OnMemberLableClick) callBack;
    }

    public MemberLableAdapter(Context context, List<MemberLable> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // A null list is replaced by an empty one so getItemCount returns 0.
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_memberlable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Held as a final local so the click listener below works on this row's tag.
        final MemberLable memberLable = data.get(position);
        holder.lable_name.setText(memberLable.getLableName());
        if (memberLable.isSelect()) {
            holder.lable_name.setBackgroundResource(R.drawable.raduisvalueselected);
            holder.lable_name.setTextColor(Color.WHITE);
        } else {
            holder.lable_name.setBackgroundResource(R.drawable.packagecountback);
            holder.lable_name.setTextColor(Color.BLACK);
        }

        holder.lable_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match is on the name, so any tag named "添加" acts as the add button instead
                // of toggling.
                if (memberLable.getLableName().equals("添加")) {
                    onMemberLableClick.OnMemberLableClickAdd(grouptId);

                } else {
                    // An already-selected tag is cleared; otherwise the clicked tag is set and
                    // every other tag is cleared, so at most one is selected. For example, with A
                    // selected, clicking B leaves only B selected.
                    if (memberLable.isSelect()) {
                        data.get(position).setSelect(false);
                    } else {
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                data.get(i).setSelect(true);
                            } else {
                                data.get(i).setSelect(false);
                            }
                        }
                    }
                    // The whole list is refreshed because other rows' flags may have changed as
                    // well.
                    MemberLableAdapter.this.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView lable_name;

        public ViewHolder(View itemView) {
            super(itemView);
            lable_name = itemView.findViewById(R.id.member_lable_name);
        }
    }
}
