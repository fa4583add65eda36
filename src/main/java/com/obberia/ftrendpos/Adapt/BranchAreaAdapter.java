/*
 * Shows the area or category tabs of the table screen as text cells and highlights the one at
 * index choose. setKindType selects one of two looks: kind 1 uses a tab background with an
 * underline, and every other value uses a plain button style. setContext must be called before the
 * first bind, because inflation and colour lookup both go through cxt; setChoose only changes
 * which index is highlighted when rows are next bound.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.CashierShowKind;
import com.obberia.ftrendpos.R;

import java.util.List;

public class BranchAreaAdapter extends TableAdapter<CashierShowKind> {

    private int kindType;
    private Context cxt;
    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted until
     * setChoose is called.
     */
    private int choose = 0;
    /**
     * Text colours taken from the layout the first time a row is inflated, so kind-1 rows can be
     * put back to the layout's own colours after being highlighted.
     */
    private ColorStateList defaultTextColors;

    public void setKindType(int i) {
        kindType = i;
    }

    public BranchAreaAdapter(List<CashierShowKind> itemList) {
        super(itemList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){

        View view = convertView;
        Log.i("areaBranchPosition","position:"+position+"parent:"+parent.getChildCount());
        if (view == null) {
            view = View.inflate(cxt, R.layout.adapter_branch_area_item, null);
            if (defaultTextColors == null) {
                defaultTextColors = ((TextView) view.findViewById(R.id.button1)).getTextColors();
            }
        }
        if (kindType == 1) {
            TextView mTextView = (TextView) view.findViewById(R.id.button1);
            View lineView = (View) view.findViewById(R.id.view);
            final CashierShowKind kind = super.getItem(position);
            view.setBackgroundResource(R.drawable.waitebtn242);
            mTextView.setText(kind.getName());
            // The underline and text colours are reset on every bind because a recycled view may
            // still carry the highlight.
            lineView.setBackgroundColor(cxt.getResources().getColor(R.color.dark_gray8));
            mTextView.setTextColor(defaultTextColors);
            if (choose == position) {
                lineView.setBackgroundColor(cxt.getResources().getColor(R.color.orange_1));
                mTextView.setTextColor(cxt.getResources().getColor(R.color.orange_1));
            }
        } else {
            // In the plain style the text colour is set on every bind, grey by default and orange
            // for the chosen index, so a recycled view does not keep an old highlight.
            TextView mTextView = (TextView) view.findViewById(R.id.button1);
            final CashierShowKind kind = super.getItem(position);
            mTextView.setText(kind.getName());
            mTextView.setBackgroundResource(R.drawable.waitebtn);
            mTextView.setTextColor(Color.argb(255, 93, 93, 93));
            if (choose == position) {
                mTextView.setTextColor(Color.argb(255, 235, 128, 4));
            }
        }
        return view;
    }

    public void setContext(Context context) {
        this.cxt = context;
    }
    public void setChoose(int i) {
        choose = i;
    }
}
