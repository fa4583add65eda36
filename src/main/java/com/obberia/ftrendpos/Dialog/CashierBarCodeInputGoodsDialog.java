/*
 * Dialog fragment that lists goods, with packages added as extra rows, and reports the row the
 * user picks to a callback. setData must run before the dialog is created; it keeps the lists and
 * records how many goods came in. initView then appends package rows to that same goods list and
 * binds it to the list view. Tapping a row records its position. The sure button uses that
 * position and the recorded goods count to report either a goods item or a package.
 */
package com.obberia.ftrendpos.Dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.obberia.ftrendpos.Adapt.CashierBarCodeInputDialogAdapter;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.R;

import java.util.List;

public class CashierBarCodeInputGoodsDialog extends DialogFragment implements android.view.View.OnClickListener, AdapterView.OnItemClickListener{
	private OnClickCashierBarCodeItemClick onClickCashierBarCodeItemClick;		
	/**
	 * Casts directly, so an object that does not implement the interface throws
	 * ClassCastException; sure needs it set.
	 */
	public void setCallback(Object obj) {
		onClickCashierBarCodeItemClick = (OnClickCashierBarCodeItemClick) obj;
	}

	/**
	 * Gets either a goods item with a null package and type 0, or a null goods item with a package
	 * and type 1.
	 */
	public interface OnClickCashierBarCodeItemClick {
		public void OnClickCashierBarCodeItemClickSure(Goods goods,com.obberia.ftrendpos.Entity.Package pack,int type);
	}

	private View view;
	private Button sure;
	private Button cancle;
	private ListView listview;
	private CashierBarCodeInputDialogAdapter adapter;
	private List<Goods> data;
	private List<com.obberia.ftrendpos.Entity.Package> packages;
	/**
	 * Number of real goods rows; rows at or beyond this index are package rows.
	 */
	private int goodsCount;
	/**
	 * Position of the tapped row; -1 means nothing is selected yet.
	 */
	private int i=-1;
	public static CashierBarCodeInputGoodsDialog newInstance(int title,int r_id,int showMode) {
		CashierBarCodeInputGoodsDialog frag = new CashierBarCodeInputGoodsDialog();
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putInt("resourceID", r_id);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int title = getArguments().getInt("title");
		int r_id = getArguments().getInt("resourceID");
		view = View.inflate(getActivity(), r_id, null);
		Dialog dlg=new Dialog(getActivity(), R.style.black1_dialog);
		dlg.setContentView(view);
		initView();
		return dlg;
	}
	
	public void setData(List<Goods> data, List<com.obberia.ftrendpos.Entity.Package> packages) {
		this.data = data;
		this.packages = packages;
		// Counted before initView appends package rows to this same list, so the count covers only
		// the real goods.
		this.goodsCount = data.size();
	}
	
	private void initView() {
		listview = (ListView) view.findViewById(R.id.malurulistview);
		listview.setOnItemClickListener(this);
		sure = (Button) view.findViewById(R.id.maluru_sure);
		sure.setOnClickListener(this);
		cancle = (Button) view.findViewById(R.id.maluru_cancel);
		cancle.setOnClickListener(this);
		// With 10 or more goods, no package rows are added, and every row maps to a goods item.
		if (data.size()>= 10) {
			adapter = new CashierBarCodeInputDialogAdapter(data, getActivity());
		}else {
			// fill the list up to 10 rows with packages shown as goods
			for(int i=0;i< 10 - data.size() && packages.size() > i;i++)
			{
				// Each package row is a new Goods that carries only the package's sale price and
				// name, used for display.
				Goods goods = new Goods();
				goods.setSale_price(packages.get(i).getSale_price());
				goods.setGoods_name(packages.get(i).getPackage_name());
				data.add(goods);
			}
			adapter = new CashierBarCodeInputDialogAdapter(data, getActivity());
		}
		listview.setAdapter(adapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.maluru_cancel:
			dismiss();
			break;
		case R.id.maluru_sure:
			// With no row tapped, a toast is shown and the dialog stays open.
			if (i==-1) {
				Toast.makeText(getActivity(), "还没有选择商品", Toast.LENGTH_SHORT).show();
			}else {
				// Rows below the original goods count are sent as goods with type 0. The other
				// rows map to packages with type 1. For example, 8 rows and 2 packages send rows 6
				// and 7 as packages 0 and 1.
				if(goodsCount>i) {
					onClickCashierBarCodeItemClick.OnClickCashierBarCodeItemClickSure(data.get(i), null,0);
				}else {
					onClickCashierBarCodeItemClick.OnClickCashierBarCodeItemClickSure(null, packages.get(i-goodsCount),1);
				}
				dismiss();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored for the sure button, and the adapter is told which row is
		// selected.
		i=position;
		adapter.setSelect(position);
	}
}
