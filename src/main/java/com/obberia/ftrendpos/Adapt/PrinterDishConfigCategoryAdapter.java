/*
 * Shows goods categories as rows, each with a toggle button that picks which category,
 * sub-category, package and goods codes belong to the printer scheme `project_id`. The picked
 * codes live in a list shared through the `MyResManager` singleton, mixing category, sub-category,
 * package and goods codes in one list. `getView` marks each row by checking its code against that
 * list and against codes the database gives to other schemes; codes held elsewhere show a disabled
 * button. A click adds or removes the row's code together with its sub-categories and goods, or
 * all packages for the `-2` row. Each click then broadcasts `big` or `small` so a receiver can
 * refresh.
 */
package com.obberia.ftrendpos.Adapt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obberia.ftrendpos.DBControl.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.ftrendpos.Entity.Goods;
import com.obberia.ftrendpos.Entity.GoodsKind;
import com.obberia.ftrendpos.Entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.ftrendpos.Fragment.CashierFunc;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are addressed only by position into `goodsKindtList`. Each `GoodsKind` carries an
 * `isSelected` state of 0 (free), 1 (picked) or 2 (held by another scheme), which `getView` reads
 * to style the button.
 */
public class PrinterDishConfigCategoryAdapter extends BaseAdapter {

	/** 上下文对象 */
	private Context context;
	/**
	 * Index of the highlighted row, set only through the constructor; `getView` paints this row
	 * orange with white text.
	 */
	private int nowSelectedIndex = 0;// 当前选中项，默认为0
	private List<GoodsKind> goodsKindtList;
	private List<String> goodsKindCode00 = MyResManager.getInstance().goodsKindCode;
	/**
	 * This is the singleton's list itself, not a copy, so every add and remove below changes the
	 * selection seen by other users of `MyResManager`.
	 */
	private List<String> goodsKindCode = MyResManager.getInstance().selectGoodsKindCode;
	private PrinterSchemeAndCategoryAndGoodsDB psCG;
	private List<PrinterSchemeAndCategoryAndGoods> psCGList;
	/**
	 * Codes that the database assigns to schemes other than `project_id`. `getView` appends to it,
	 * and the click handler uses it to skip goods owned elsewhere.
	 */
	private List<String> have_goods_code = new ArrayList<String>();
	private int project_id;
	TextView name,code;
	Button cat_button;
	/** 数据刷新广播 */
	private Intent AdapterDateIntent;
	private int scheme_type;
	
	/**
	 * The broadcast `Intent` is built once and reused; each `putExtra("category", ...)` overwrites
	 * the previous value before sending.
	 */
	public PrinterDishConfigCategoryAdapter(Context context,
			List<GoodsKind> goodsKindtList, int nowSelectedIndex, int id,int scheme_type) {
		super();
		/** 实例化广播 */
		AdapterDateIntent = new Intent("PrinterProject.CategoryDate.RECEIVER");
		this.context = context;
		this.goodsKindtList = goodsKindtList;
		this.nowSelectedIndex = nowSelectedIndex;
		this.project_id = id;
		this.scheme_type=scheme_type;
	}

	/**
	 * Returns the highlight index given at construction; nothing in this class changes it
	 * afterwards.
	 */
	public int getNowSelectedIndex() {
		return nowSelectedIndex;
	}

	@Override
	public int getCount() {

		return goodsKindtList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	/**
	 * Each call reloads the other schemes' codes from the database, then sets the row's
	 * `isSelected`. It is raised to 2 if another scheme holds the code, then to 1 if the shared
	 * list has it; because the check for 1 runs second, 1 wins. The state is never lowered back to
	 * 0 here, so only the click handler clears it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.printer_category_listitem, null);
		}
		name = (TextView) convertView.findViewById(R.id.cat_itemname);
		code = (TextView) convertView.findViewById(R.id.cat_itemcode);
		cat_button = (Button) convertView.findViewById(R.id.cat_button);
		
		// `selectAllDataOtherSId` is called with `scheme_type` and `project_id`. The loop below
		// still filters on `getScheme_id() != project_id`, so rows of this scheme are never
		// collected.
		psCG = new PrinterSchemeAndCategoryAndGoodsDB(context);
		psCGList = (List) psCG.selectAllDataOtherSId(scheme_type, project_id);
		if(psCGList.size()>0){
			for (int k1 = 0; k1 < psCGList.size(); k1++) {
				if(psCGList.get(k1).getScheme_id()!=project_id){
					have_goods_code.add(psCGList.get(k1).getCode());
				}
			}
		}
		for (int j = 0; j < have_goods_code.size(); j++) {
			if(have_goods_code.get(j).equals(goodsKindtList.get(position).getCat_code())){
				goodsKindtList.get(position).setIsSelected(2);
			}
		}
		for (int k = 0; k < goodsKindCode.size(); k++) {
			if(goodsKindCode.get(k).equals(goodsKindtList.get(position).getCat_code())){
				goodsKindtList.get(position).setIsSelected(1);
			}
		}
		// Grey is set first on every call because recycled `convertView`s may still carry the
		// orange highlight from another position.
		convertView.setBackgroundColor(Color.argb(255, 244, 244, 244));
		name.setTextColor(Color.argb(255, 180, 180, 180));
		code.setTextColor(Color.argb(255, 180, 180, 180));
		if (position == nowSelectedIndex) {
			convertView.setBackgroundColor(Color.argb(255, 252, 127, 0));
			name.setTextColor(Color.argb(255, 255, 255, 255));
			code.setTextColor(Color.argb(255, 255, 255, 255));
		}

		// A new listener per bind captures this position, so a recycled button acts on the row it
		// now shows.
		cat_button.setOnClickListener(new lvButtonListener(position));

		GoodsKind gk = goodsKindtList.get(position);
		name.setText(gk.getCat_name());
		code.setText(gk.getCat_code());
		/** 是否被其他沽清项目占用状态 */
		cat_button.setEnabled(true);
		if (gk.getIsSelected() == 0) {// 没有被占用，且没有选中
			cat_button.setBackgroundResource(R.drawable.button_no);
		} else if(gk.getIsSelected() == 1){// 选中状态
			cat_button.setBackgroundResource(R.drawable.button_yes);
		}else if(gk.getIsSelected() == 2){// 已被其他沽清项目占用
			cat_button.setBackgroundResource(R.drawable.button_not_allow);
			cat_button.setEnabled(false);
		}
		return convertView;
	}

	/**
	 * Linear search by goods code. It returns false for an empty list, and `code` must be non-null
	 * because it is the receiver of `equals`.
	 */
	private boolean hasGoodsCode(List<Goods> list, String code) {
		for (int i = 0; i < list.size(); i++) {
			if (code.equals(list.get(i).getGoods_code())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Toggles one row. `selected` records whether the row's code was in the shared list at click
	 * time. `flag` becomes 1 when goods codes were removed, which suppresses the add path at the
	 * end. Example: list `["A"]`, row `B` with no sub-categories and goods `g1`, `g2`. The loop
	 * sees `A != B`, adds `g1` and `g2`, and breaks. The tail then adds `B`, and its goods pass
	 * finds `g1` and `g2` already present, giving `["A","g1","g2","B"]`.
	 */
	class lvButtonListener implements View.OnClickListener {
		private int position;

		lvButtonListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v){
			int flag = 0;
			int selected = 0;
			for (int k = 0; k < goodsKindCode.size(); k++) {
				if(goodsKindtList.get(position).getCat_code().equals(goodsKindCode.get(k))){
					selected = 1;
				}
			}
			
			
			List<com.obberia.ftrendpos.Entity.Package> allPackage = new ArrayList<com.obberia.ftrendpos.Entity.Package>();
			List<GoodsKind> gSKList1 = new ArrayList<GoodsKind>();
			List<Goods> gDList1 = new ArrayList<Goods>();
			// The `-2` row stands for packages: only `allPackage` is loaded for it. Other rows
			// load their sub-categories and goods by the category id.
			if (goodsKindtList.get(position).getCat_code().equals("-2")) {

				allPackage = new CashierFunc(context).getAllPackage();
			} else {
				/** 获取大类菜品小类列表 */
				gSKList1 = new CashierFunc(context)
						.getGoodsSmallKindList(String
								.valueOf(goodsKindtList.get(position).getId()));
				gDList1 = new CashierFunc(context).getShowGoodsByBigKind(
						goodsKindtList.get(position).getId() + "");
			}
			// Looks for the row's own code. A match means the row is being deselected. The first
			// non-matching entry while `selected` is 0 takes the small-category add path and
			// breaks out of the loop.
			for (int k = 0; k < goodsKindCode.size(); k++) {
				if (goodsKindCode.get(k).equals(
						goodsKindtList.get(position).getCat_code())) {
					v.setBackgroundResource(R.drawable.button_no);
					goodsKindtList.get(position).setIsSelected(0);
					goodsKindCode.remove(k);

					/** 修改满足分类选中状态 */
					if (goodsKindtList.get(position).getCat_code()
							.equals("-2")) {
						// For each package, removes the first entry equal to its code or to `-2`.
						// The later `remove("-2")` is the `Object` overload, so it drops one `-2`
						// entry rather than acting as an index.
						for (int i5 = 0; i5 < allPackage.size(); i5++) {
							for (int j = 0; j < goodsKindCode.size(); j++) {
								if (goodsKindCode.get(j).equals(
										allPackage.get(i5).getPackage_code())
										|| goodsKindCode.get(j).equals("-2")) {
									goodsKindCode.remove(j);
									break;
								}
							}
						}
						goodsKindCode.remove("-2");
						AdapterDateIntent.putExtra("category", "big");
						context.sendBroadcast(AdapterDateIntent);
						return;
					}
					// For each selected sub-category, looks its goods up by code, removes every
					// shared entry matching one of those goods, and then removes one occurrence of
					// the sub-category code saved in `skCode`.
					if (gSKList1.size() > 0) {
						Log.e("big", "big--");
						for (int i = 0; i < gSKList1.size(); i++) {
							for (int l = 0; l < goodsKindCode.size(); l++) {
								if (goodsKindCode.get(l).equals(
										gSKList1.get(i).getCat_code())) {
									/** 取消选中商品 */
									GoodsKind goodsKind = new CashierFunc(
											context)
											.getGoodsKindByCode(goodsKindCode
													.get(l));
									if (goodsKind != null) {
										List<Goods> gDList = new CashierFunc(context)
												.getShowGoodsByBigKind(goodsKind
														.getId() + "");
										String skCode = goodsKindCode.get(l);
										if (gDList != null) {
											// On a removal, `i2--` keeps the index on the entry
											// that slid into the freed slot, and `break` restarts
											// the goods scan for that new entry.
											for (int i2 = 0; i2 < goodsKindCode.size(); i2++) {
												for (int i3 = 0; i3 < gDList.size(); i3++) {
													if (goodsKindCode.get(i2)
															.equals(gDList.get(i3)
																	.getGoods_code())) {
														goodsKindCode.remove(i2);
														flag = 1;
														i2--;
														break;
													}
												}
											}
											for (int i4 = 0; i4 < goodsKindCode
													.size(); i4++) {
												if (skCode.equals(goodsKindCode
														.get(i4))) {
													goodsKindCode.remove(i4);
													break;
												}
											}
										}
									}
									/** 取消选中商品 */
								}
							}
						}

					} else {
						/** 取消选中商品 */
						List<Goods> gDList = new ArrayList<Goods>();
						// Reached when the category has no sub-categories: its goods come straight
						// from its own id. `selected` is 1 on this path, since the row's code was
						// just found, so its goods codes are removed.
						gDList = new CashierFunc(context)
								.getShowGoodsByBigKind(goodsKindtList
										.get(position).getId() + "");
						if (gDList != null) {
							if (gDList.size() > 0) {
								/**
								 * 若在沽清项目上，多选了会隐藏掉的几个菜品中的某一个菜品或某几个菜品，则老板电脑在取消选择的时候才能将选择的商品取消
								 */
								if (selected == 1) {
									// i2 caches the size and is decremented with i1 on each
									// removal so the index stays in step. Only entries that are
									// goods codes of this category are removed.
									int i2 = goodsKindCode.size();
									for (int i1 = 0; i1 < i2; i1++) {
										Log.e("goodsKindCode", goodsKindtList.get(position).getCat_code()+"***"+goodsKindCode.get(i1));
										if (hasGoodsCode(gDList, goodsKindCode.get(i1))) {
											goodsKindCode.remove(i1);
											flag = 1;
											i1--;
											i2--;
										}
									}
								} else {
									if (gDList != null) {
										// selectedCount is taken before any add, so codes appended in this
										// loop are not rescanned. A goods code is added only if it
										// is neither already selected nor found in
										// have_goods_code.
										int selectedCount = goodsKindCode.size();
										for (int i1 = 0; i1 < gDList.size(); i1++) {
											int alreadySelected = 0;
											int alreadyHad = 0;
											for (int i2 = 0; i2 < selectedCount; i2++) {
												if (goodsKindCode.get(i2)
														.equals(gDList.get(i1)
																.getGoods_code())) {
													alreadySelected = 1;
												}
											}
											for (int k1 = 0; k1 < have_goods_code
													.size(); k1++) {
												if (have_goods_code.get(k1)
														.equals(gDList.get(i1)
																.getGoods_code())) {
													alreadyHad = 1;
												}
											}
											if (alreadySelected == 0 && alreadyHad == 0) {
												goodsKindCode.add(gDList.get(i1)
														.getGoods_code());
											}
										}
									}
								}
							}
						}
						/** 取消选中商品 */
					}
					AdapterDateIntent.putExtra("category", "big");
					context.sendBroadcast(AdapterDateIntent);
				} else if (selected == 0) {
					Log.e("small", "small--");
					/** 处理该小类下菜品 */
					if (gDList1 != null) {
						if (gDList1.size() > 0) {
							/**
							 * 若在沽清项目上，多选了会隐藏掉的几个菜品中的某一个菜品或某几个菜品，则老板电脑在取消选择的时候才能将选择的商品取消
							 */
							if (selected == 1) {
								int i2 = goodsKindCode.size();
								for (int i1 = 0; i1 < i2; i1++) {
									if (hasGoodsCode(gDList1, goodsKindCode.get(i1))) {
										goodsKindCode.remove(i1);
										flag = 1;
										i1--;
										i2--;
									}
								}
							} else {
								if (gDList1 != null) {
									int selectedCount = goodsKindCode.size();
									for (int i1 = 0; i1 < gDList1.size(); i1++) {
										int alreadySelected = 0;
										int alreadyHad = 0;
										for (int i2 = 0; i2 < selectedCount; i2++) {
											if (goodsKindCode.get(i2).equals(
													gDList1.get(i1)
															.getGoods_code())) {
												alreadySelected = 1;
											}
										}
										for (int k1 = 0; k1 < have_goods_code
												.size(); k1++) {
											if (have_goods_code.get(k1)
													.equals(gDList1.get(i1)
															.getGoods_code())) {
												alreadyHad = 1;
											}
										}
										if (alreadySelected == 0 && alreadyHad == 0) {
											goodsKindCode.add(gDList1.get(i1)
													.getGoods_code());
										}
									}
								}
							}
						}
					}

					AdapterDateIntent.putExtra("category", "small");
					context.sendBroadcast(AdapterDateIntent);
					break;
				}

			}

			// flag stays 0 unless a goods code was removed above. With 0, and the row not selected
			// at the click, the row is marked selected and its code added.
			if (flag == 0 && selected == 0) {
				Log.e("", "");
				v.setBackgroundResource(R.drawable.button_yes);
				goodsKindtList.get(position).setIsSelected(1);
				goodsKindCode.add(goodsKindtList.get(position).getCat_code());

				/** 修改满足分类选中状态 */
				if (goodsKindtList.get(position).getCat_code().equals("-2")) {
					for (int i2 = 0; i2 < allPackage.size(); i2++) {
						goodsKindCode.add(allPackage.get(i2).getPackage_code());
					}
					goodsKindCode.add("-2");
					AdapterDateIntent.putExtra("category", "big");
					context.sendBroadcast(AdapterDateIntent);
				} else {
					/** 获取大类菜品小类列表 */
					List<GoodsKind> gSKList = new ArrayList<GoodsKind>();
					gSKList = new CashierFunc(context)
							.getGoodsSmallKindList(String
									.valueOf(goodsKindtList.get(position)
											.getId()));

					// With sub-categories, each one not yet in the list is added with its goods.
					// The `while` condition skips sub-categories already present, and `break` ends
					// the loop after one addition. The loop only runs because the list is
					// non-empty, which the row's code just added guarantees.
					if (gSKList.size() > 0) {
						Log.e("big", "big--");
						for (int i = 0; i < gSKList.size(); i++) {
							int l = 0;
							// 该小类编码尚未选中时，加入该小类及其菜品
							while (l < goodsKindCode.size()
									&& !goodsKindCode.contains(gSKList.get(i).getCat_code())) {
								if (goodsKindCode.get(l).equals(
										gSKList.get(i).getCat_code())) {
									l++;
									continue;
								}
								/** 选中商品 */
								goodsKindCode.add(gSKList.get(i).getCat_code());
								List<Goods> gDList = new ArrayList<Goods>();
								gDList = new CashierFunc(context)
										.getShowGoodsByBigKind(gSKList.get(i)
												.getId()
												+ "");
								if (gDList != null) {
									int selectedCount = goodsKindCode.size();
									for (int i1 = 0; i1 < gDList.size(); i1++) {
										int alreadySelected = 0;
										int alreadyHad = 0;
										for (int i2 = 0; i2 < selectedCount; i2++) {
											if (goodsKindCode.get(i2).equals(
													gDList.get(i1)
															.getGoods_code())) {
												alreadySelected = 1;
											}
										}
										for (int k1 = 0; k1 < have_goods_code
												.size(); k1++) {
											if (have_goods_code.get(k1)
													.equals(gDList.get(i1)
															.getGoods_code())) {
												alreadyHad = 1;
											}
										}
										if (alreadySelected == 0 && alreadyHad == 0) {
											goodsKindCode.add(gDList.get(i1)
													.getGoods_code());
										}
									}
								}
								break;
							}
						}
						AdapterDateIntent.putExtra("category", "big");
						context.sendBroadcast(AdapterDateIntent);
					} else {
						Log.e("small", "small--");
						/** 获取该小类下菜品 */
						List<Goods> gDList = new ArrayList<Goods>();
						gDList = new CashierFunc(context)
								.getShowGoodsByBigKind(goodsKindtList
										.get(position).getId() + "");
						if (gDList != null) {
							// `selectedCount` is taken before any add, so the duplicate check
							// covers codes present at this point, including goods added earlier in
							// this click by the in-loop small path.
							int selectedCount = goodsKindCode.size();
							for (int i1 = 0; i1 < gDList.size(); i1++) {
								int alreadySelected = 0;
								int alreadyHad = 0;
								for (int i2 = 0; i2 < selectedCount; i2++) {
									if (goodsKindCode.get(i2).equals(
											gDList.get(i1).getGoods_code())) {
										alreadySelected = 1;
									}
								}
								for (int k1 = 0; k1 < have_goods_code.size(); k1++) {
									if (have_goods_code.get(k1).equals(
											gDList.get(i1).getGoods_code())) {
										alreadyHad = 1;
									}
								}
								if (alreadySelected == 0 && alreadyHad == 0) {
									goodsKindCode.add(gDList.get(i1)
											.getGoods_code());
								}
							}
						}
						// `small` is sent for a category without sub-categories, and `big` for the
						// package row or a category with sub-categories.
						AdapterDateIntent.putExtra("category", "small");
						context.sendBroadcast(AdapterDateIntent);
					}
				}
			}
		}
	}

}
