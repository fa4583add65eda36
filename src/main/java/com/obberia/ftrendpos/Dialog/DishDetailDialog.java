/*
 * Shows a read-only detail sheet for one Goods item passed in through setGd. setGd must be called
 * before the dialog is created, because initView reads gd directly. initView fills the text views
 * from the item: unit and category names come from lookups through CashierFunc and ConfigFunc,
 * prices are formatted through ContextUtil.toTwoFloat, the status code is mapped to a label, and
 * specs are joined into one line. onStart sizes the window from the screen metrics, and onStop
 * removes the fragment by its tag.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsSpec;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.Fragment.ConfigFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.shortName.ContextUtil;

import java.util.List;

public class DishDetailDialog extends DialogFragment {
    private View view;
    private Goods gd;
    List<SalesDetailTable> saleDetaillist;

    private boolean showState;

    public static DishDetailDialog newInstance(int title,int r_id,int showMode)
    {
        DishDetailDialog frag=new DishDetailDialog();
        Bundle args=new Bundle();
        args.putInt("title",title);
        args.putInt("resourceID",r_id);
        frag.setArguments(args);
        return frag;
    }

    public void setGd(Goods gd) {
        this.gd = gd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        int title =this.getArguments().getInt("title");
        int r_id=this.getArguments().getInt("resourceID");
        // The layout and style are fixed here rather than taken from the arguments, so
        // newInstance's resource id does not change what is shown.
        view = View.inflate(getActivity(), R.layout.dialog_dishdetailview, null);
        Dialog dlg = new Dialog(getActivity(),R.style.dishdetail_dialog);
        dlg.setContentView(view);
        initView();
        return dlg;
    }
    @Override
    public void onStart()
    {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 390 pixels, and height is the full screen height. For
        // example, a 1280x800 screen gives an 890x800 window.
        getDialog().getWindow().setLayout(dm.widthPixels-390, dm.heightPixels);

    }
    @Override
    public void onStop()
    {
        // Removal runs on every stop, including when the activity goes to the background, and
        // commitAllowingStateLoss lets it go through after the state has been saved.
        showState=false;
        Log.i("","---->tag"+this.getTag());
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag(this.getTag());
        getActivity().getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        super.onStop();
    }
    private void initView(){
        TextView dishName=(TextView)view.findViewById(R.id.mztext);
        dishName.setText(gd.getGoods_name());
        TextView dishBM=(TextView)view.findViewById(R.id.bmtext);
        dishBM.setText(gd.getGoods_code());
        TextView dishDW=(TextView)view.findViewById(R.id.dwtext);
        // When the unit lookup returns null, a placeholder text is shown. Otherwise the lookup
        // runs a second time to read the unit name.
        dishDW.setText(new CashierFunc(getActivity()).getGoodsUnitById(gd.getGoods_unit_id())==null?"未设置单位":new CashierFunc(getActivity()).getGoodsUnitById(gd.getGoods_unit_id()).getGoods_unit_name());
        TextView dishFL=(TextView)view.findViewById(R.id.fltext);
        // Same pattern for the category: a null name shows a fallback text, and a found name is
        // fetched a second time.
        dishFL.setText(new ConfigFunc(getActivity()).getSmallNameById(gd.getCat_id())==null?"类别名获取错误":new ConfigFunc(getActivity()).getSmallNameById(gd.getCat_id()));
        TextView dishZJM=(TextView)view.findViewById(R.id.zjmtext);
        dishZJM.setText(gd.getMnemonic());
        TextView dishSJ=(TextView)view.findViewById(R.id.sjtext);
        // The price is turned into a string by concatenation before being formatted to two
        // decimals.
        dishSJ.setText(ContextUtil.toTwoFloat(gd.getSale_price()+""));
        TextView dishHY1=(TextView)view.findViewById(R.id.hyj1text);
        dishHY1.setText(ContextUtil.toTwoFloat(gd.getMem_price()+""));
        TextView dishHY2=(TextView)view.findViewById(R.id.hyj2text);
        dishHY2.setText(ContextUtil.toTwoFloat(gd.getMem_price2()+""));
        String status="";
        // Status codes 0 to 3 each map to a label; any other code leaves status empty, so the
        // field shows nothing.
        if(gd.getGoods_status()==0)
            status="正常";
        else if(gd.getGoods_status()==1)
            status="停售";
        else if(gd.getGoods_status()==2)
            status="停购";
        else if(gd.getGoods_status()==3)
            status="淘汰";
        TextView dishZT=(TextView)view.findViewById(R.id.zttext);
        dishZT.setText(status+"");
        String spec="";
        List<GoodsSpec> specs=new CashierFunc(getActivity()).getSpecByGoodsId(gd.getId()+"");
        // Joins the spec descriptions with ", " between them but not after the last. Two specs "S"
        // and "M" give "S, M", and an empty list gives "".
        for(int i=0;i<specs.size();i++)
        {
            spec=spec+specs.get(i).getGoods_spec_description();
            if(i!=specs.size()-1)
                spec=spec+", ";
        }
        TextView kwText=(TextView)view.findViewById(R.id.kwtext);
        kwText.setText(spec);
        TextView dishSC=(TextView)view.findViewById(R.id.sttext);
        // Concatenating with "" turns the value into a string, so setText shows it as text rather
        // than using it as a resource id.
        dishSC.setText(""+gd.getLast_update_at());
    }
}
