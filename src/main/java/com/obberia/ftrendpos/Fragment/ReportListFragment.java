/*
 * Shows one of several point-of-sale reports as a list: best-selling goods, returns with their
 * reasons, gift reasons, totals per payment method, or one member's stored-value history. When the
 * view is created, the start and end buttons get today's midnight and the current time, and the
 * report for nowSelectedType is loaded from CashierFunc and ConfigFunc. Date picker dialogs and
 * quick-range buttons call back into the fragment and rewrite the two time strings. The search
 * button passes those strings to searchTimeGround, which refuses ranges over three days and
 * otherwise reruns the current report. Every report ends by installing a new list adapter.
 */
package com.obberia.ftrendpos.Fragment;

import com.obberia.ftrendpos.Entity.Membership;
import android.app.Activity;
import android.app.ListFragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obberia.ftrendpos.Adapt.GiveReasonListAdapter;
import com.obberia.ftrendpos.Adapt.MemberCardChuzhiAdapter;
import com.obberia.ftrendpos.Adapt.PaymentReportListAdapter;
import com.obberia.ftrendpos.Adapt.RetreatListAdapter;
import com.obberia.ftrendpos.Adapt.SellEasilyReportListitemAdapter;
import com.obberia.ftrendpos.Dialog.ReportDatePickerDialog;
import com.obberia.ftrendpos.Entity.GiveReason;
import com.obberia.ftrendpos.Entity.MemberCardReport;
import com.obberia.ftrendpos.Entity.Payment;
import com.obberia.ftrendpos.Entity.PaymentReport;
import com.obberia.ftrendpos.Entity.RetreatReason;
import com.obberia.ftrendpos.Entity.SalesAndPayment;
import com.obberia.ftrendpos.Entity.SalesDetailTable;
import com.obberia.ftrendpos.Entity.SalesTable;
import com.obberia.ftrendpos.Entity.SellEasilyGoods;
import com.obberia.ftrendpos.OnlineInterface.PosApi;
import com.obberia.ftrendpos.R;
import com.github.johnpersano.supertoasts.SuperActivityToast;
import com.github.johnpersano.supertoasts.SuperToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the callback of both date picker dialogs, so dialog choices land in
 * OnClickDatePickerSure and OnClickStaticButton.
 */
public class ReportListFragment extends ListFragment implements ReportDatePickerDialog.OnClickReportDatePickerDialog {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	/**
	 * Set in onAttach from the host activity and cleared in onDetach, so it is non-null only while
	 * the fragment is attached.
	 */
	private OnFragmentInteractionListener mListener;
	Button startButton;
	Button endButton;
	/**
	 * Each holds a "yyyy-MM-dd HH:mm:ss" string matching its button's text, and the search button
	 * passes both to searchTimeGround; any other format makes the parse there throw.
	 */
	String nowEditStartTime="";
	String nowEditEndTime = "";
	int nowSelectedType = 0; //0-畅销商品 1-退货 2-赠送 3-支付方式 6-会员储值统计
	/**
	 * Read only when the view is created with type 6, so it must be set before onCreateView for
	 * the member report to load.
	 */
	Membership myMembership;

	/**
	 * Has no effect on a view that is already built; the member report is requested only from
	 * onCreateView.
	 */
	public void setMyMembership(Membership myMembership) {
		this.myMembership = myMembership;
	}

	/**
	 * Stores both strings in the argument bundle so onCreate can read them back after the system
	 * recreates the fragment.
	 */
	public static ReportListFragment newInstance(String param1, String param2) {
		ReportListFragment fragment = new ReportListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}
	public ReportListFragment() {

	}
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_report_list, container, false);
		Button searchButton = (Button) view.findViewById(R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// A ParseException from a bad time string is only printed, so the list keeps its
				// old rows.
				try {
					searchTimeGround(nowEditStartTime,nowEditEndTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		startButton = (Button) view.findViewById(R.id.startButton);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
			// The last argument tells the dialog which end it edits: 0 here (start) and 1 for the
			// end button; OnClickDatePickerSure gets it back as type.
			ReportDatePickerDialog datePickerDialog = ReportDatePickerDialog.newInstance(0,R.layout.dialog_reportdatepicker,0,0);
				datePickerDialog.show(getFragmentManager(),"");
				datePickerDialog.setCallback(ReportListFragment.this);
			}
		});
		endButton = (Button) view.findViewById(R.id.endButton);
		endButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				ReportDatePickerDialog  datePickerDialog = ReportDatePickerDialog.newInstance(0,R.layout.dialog_reportdatepicker,0,1);
				datePickerDialog.show(getFragmentManager(),"");
				datePickerDialog.setCallback(ReportListFragment.this);
			}
		});


		// Each branch first sets the default range, today 00:00:00 through now, on the buttons and
		// fields and then loads that report at once, so the list is filled before any search.
		if(nowSelectedType == 0){
			Calendar c = Calendar.getInstance();
			int hour = 0;
			int minute = 0;
			int second = 0;
			c.set(Calendar.HOUR_OF_DAY, hour);   // 小时
			c.set(Calendar.MINUTE, minute);  //分钟
			c.set(Calendar.SECOND, second);  //秒
			// 创建一个SimpleDateFormat(日期格式化)对象
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = starttimeS;
			long starttime = c.getTimeInMillis();

			c = Calendar.getInstance();
			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = endTimeS;
			long endTime = c.getTimeInMillis();

			// Every row looks up its sale with a fresh CashierFunc, which is one lookup per row.
			List<SellEasilyGoods> sellEasilyGoodsList = new CashierFunc(getActivity()).getSellEasilyGoodsAfterTime(starttime,endTime);
			List<SellEasilyGoods> sellEasilyGoodses = new ArrayList<>();
			for (int j = 0; j < sellEasilyGoodsList.size(); j++) {
				SalesTable salesTable = new CashierFunc(getActivity()).getSaleByCode(sellEasilyGoodsList.get(j).getSale_code());

				// Rows whose sale has no pay time are left out.
				if(salesTable.getPay_at()!=null&&salesTable.getPay_at().length()>0){
					//只保留PACKAGE_ID为0或GOODS_ID为0的商品
					if(sellEasilyGoodsList.get(j).getPackage_id().equals("0")||sellEasilyGoodsList.get(j).getGoods_id()==0){
						sellEasilyGoodses.add(sellEasilyGoodsList.get(j));
					}
				}
			}
			reloadTable(sellEasilyGoodses);

		}else if(nowSelectedType==1){
			Calendar c = Calendar.getInstance();
			int hour = 0;
			c.set(Calendar.HOUR_OF_DAY, hour);   // 小时
			c.set(Calendar.MINUTE, 0);  //分钟
			c.set(Calendar.SECOND, 0);  //秒

			// 创建一个SimpleDateFormat(日期格式化)对象
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = starttimeS;
			long starttime = c.getTimeInMillis();

			c = Calendar.getInstance();
			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = endTimeS;
			long endTime = c.getTimeInMillis();

			// Returned sales are kept only if their pay time is strictly inside the range, so a
			// sale paid exactly at the start or end instant is dropped.
			List<SalesTable> retreatSales = new CashierFunc(getActivity()).getAllRetreat(starttime,endTime);
			List<SalesTable> enableRetreatSales = new ArrayList<>();
			for (int j = 0; j < retreatSales.size(); j++) {
				try {
					if(sdf.parse(retreatSales.get(j).getPay_at()).getTime()>starttime&&sdf.parse(retreatSales.get(j).getPay_at()).getTime()<endTime){
						enableRetreatSales.add(retreatSales.get(j));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			List<RetreatReason> retreatReasons = new ArrayList<>();
			List<SalesDetailTable> salesDetailTableAll = new ArrayList<>();
			// Sales with no recorded return reason are dropped together with their details; the
			// details of all kept sales go into one flat list for the adapter.
			for (int j = 0; j < enableRetreatSales.size(); j++) {
				RetreatReason rr = new CashierFunc(getActivity()).getRetreatReasonBySaleCode(enableRetreatSales.get(j).getSale_code());
				if(rr!=null){
					retreatReasons.add(rr);
					List<SalesDetailTable> salesDetailTables = new CashierFunc(getActivity()).getSaleDetails(enableRetreatSales.get(j).getSale_code());
					salesDetailTableAll.addAll(salesDetailTables);
				}
			}

			reloadTable(retreatReasons,salesDetailTableAll);
		}else if(nowSelectedType==2){
			Calendar c = Calendar.getInstance();
			int hour = 0;
			c.set(Calendar.HOUR_OF_DAY, hour);   // 小时
			c.set(Calendar.MINUTE, 0);  //分钟
			c.set(Calendar.SECOND, 0);  //秒

			// 创建一个SimpleDateFormat(日期格式化)对象
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = starttimeS;
			long starttime = c.getTimeInMillis();

			c = Calendar.getInstance();
			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = endTimeS;
			long endTime = c.getTimeInMillis();

			// Unlike the search path, gift reasons are shown here without checking the pay time of
			// their sales.
			List<GiveReason> giveReasons = new CashierFunc(getActivity()).getAllGiveReason(starttime, endTime);

			reloadTableWithGiveReason(giveReasons);
		}else if(nowSelectedType==3){
			Calendar c = Calendar.getInstance();
			int hour = 0;
			c.set(Calendar.HOUR_OF_DAY, hour);   // 小时
			c.set(Calendar.MINUTE, 0);  //分钟
			c.set(Calendar.SECOND, 0);  //秒
			// 创建一个SimpleDateFormat(日期格式化)对象
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = starttimeS;
			long starttime = c.getTimeInMillis();

			c = Calendar.getInstance();
			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = endTimeS;
			long endTime = c.getTimeInMillis();

			// Builds one PaymentReport for every configured payment method, so methods with no use
			// in the range still appear with 0.
			List<Payment> list = new ConfigFunc(getActivity()).selectAllPayment();
			List<PaymentReport> paymentReports = new ArrayList<>();
			for (int j = 0; j < list.size(); j++) {
				PaymentReport paymentReport = new PaymentReport();
				paymentReport.setPayment(list.get(j));
				//找到在这个时间区间内使用该支付方式的记录
				List<SalesAndPayment> salesAndPayments = new CashierFunc(getActivity()).getSaleAndPaymentWithPaymentCode(paymentReport.getPayment().getPayment_code(),starttime,endTime);
				float money = 0.0f;
				for (int k = 0; k < salesAndPayments.size(); k++) {
					SalesTable salesTable = new CashierFunc(getActivity()).getSaleByCode(salesAndPayments.get(k).getSale_code());
					// Sales marked refunded (is_refund == 1) or not found do not add to the total;
					// for example, payments of 30 and 20 where the second sale is refunded give
					// 30.
					if(salesTable!=null&&salesTable.getIs_refund()!=1){
						if(salesAndPayments.get(k).getPayment_code().equals(list.get(j).getPayment_code())){
							money+=salesAndPayments.get(k).getAmount();
						}
					}
				}
				paymentReport.setMoney(money);
				paymentReports.add(paymentReport);
			}
			reloadTableWithPayment(paymentReports);

		}else if(nowSelectedType==6&&myMembership!=null){
			searchVipStory(myMembership);
		}

		return view;
	}
	/**
	 * 会员储值统计: the member's stored-value records from the server, read as
	 * FunctionCardFragment.getVipStoreRecord reads them, the newest first.
	 */
	private void searchVipStory(final Membership ms) {
		// The activity is taken before the thread starts because getActivity() may be null by the
		// time the thread finishes.
		final Activity activity = getActivity();
		// Keeps the server request and JSON parsing off the UI thread; the adapter is set back on
		// the UI thread.
		new Thread() {
			@Override
			public void run() {
				final List<MemberCardReport> reports = new ArrayList<>();
				try {
					// Requests page 1 with a page size of 100 for the member's server id.
					JSONObject object = new JSONObject(PosApi.searchVipStory(ms.getServer_id() + "", activity, 1, 100));
					JSONArray array = object.getJSONObject("jsonMap").getJSONArray("rows");
					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						MemberCardReport report = new MemberCardReport();
						report.setType(object.getInt("storeType"));
						// The shown amount is paid plus gift value, with gift treated as 0 when
						// absent; for example, payAmount 100 and giftAmount 20 give 120.
						report.setAmount((float) (object.getDouble("payAmount") + object.optDouble("giftAmount", 0)));
						report.setTime(object.getString("lastUpdateAt"));
						report.setId(object.getString("storeCode"));
						report.setCode(object.getString("vipCode"));
						report.setPerson(object.getString("createBy"));
						report.setName(object.getString("vipName"));
						// Inserting at index 0 reverses the order the server returned.
						reports.add(0, report);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Skips the update if the fragment has been detached while the request
						// ran.
						if (getActivity() != null) setListAdapter(new MemberCardChuzhiAdapter(reports, getActivity()));
					}
				});
			}
		}.start();
	}
	/**
	 * Both branches install a new adapter, so an empty result clears the rows of the previous
	 * report instead of leaving them on screen.
	 */
	public void reloadTable(List<RetreatReason> retreatReasons,List<SalesDetailTable> salesDetailTables){
			if(retreatReasons.size()>0){
				RetreatListAdapter adapter = new RetreatListAdapter(retreatReasons,salesDetailTables,getActivity());
				setListAdapter(adapter);
			}else{
				RetreatListAdapter adapter = new RetreatListAdapter(new ArrayList<RetreatReason>(),new ArrayList<SalesDetailTable>(),getActivity());
				setListAdapter(adapter);
			}

	}
	/**
	 * Like the other reload methods, this replaces the adapter even for an empty list.
	 */
	public void reloadTableWithGiveReason(List<GiveReason> retreatReasons){
		if(retreatReasons.size()>0){
			GiveReasonListAdapter adapter = new GiveReasonListAdapter(retreatReasons,getActivity());
			setListAdapter(adapter);
		}else{
			GiveReasonListAdapter adapter = new GiveReasonListAdapter(new ArrayList<GiveReason>(),getActivity());
			setListAdapter(adapter);
		}
	}
	/**
	 * Rows keep the order of the configured payment methods from selectAllPayment.
	 */
	public void reloadTableWithPayment(List<PaymentReport> paymentReports){
		if(paymentReports.size()>0){
			PaymentReportListAdapter adapter = new PaymentReportListAdapter(paymentReports,getActivity());
			setListAdapter(adapter);
		}else{
			PaymentReportListAdapter adapter = new PaymentReportListAdapter(new ArrayList<PaymentReport>(),getActivity());
			setListAdapter(adapter);
		}
	}
	/**
	 * Installs the list as given, with no empty-list branch.
	 */
	public void reloadTable(List<SellEasilyGoods> list){
		SellEasilyReportListitemAdapter adapter = new SellEasilyReportListitemAdapter(list, getActivity());

		setListAdapter(adapter);

	}
	/**
	 * Forwards to the host activity only while it is attached.
	 */
	public void onButtonPressed(final Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}
	@Override
	public String getFragTag(){
		return null;
	}

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Fails at attach time if the host activity does not implement the listener, so mListener
		// is never a wrong type.
		try {
			mListener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	public interface OnFragmentInteractionListener {
		public void onFragmentInteraction(Uri uri);
	}

	/**
	 * Throws ParseException if either bound does not match "yyyy-MM-dd HH:mm:ss"; types other than
	 * 0 to 3 change nothing after the range check.
	 */
	public void searchTimeGround(String startTime,String endTime) throws ParseException {

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date1 = sdf1.parse(startTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date1);

		//三天以内标准
		Calendar compareCal = calendar;
		// compareCal and calendar are the same object, so this moves the parsed start forward by
		// three days; for example, a start of day D 10:00:00 gives a limit of D+3 10:00:00.
		compareCal.add(Calendar.DAY_OF_MONTH,3);

			Date enddate = sdf1.parse(endTime);
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.setTime(enddate);
			// An end exactly at the limit is not after it and passes; one second later shows the
			// toast and runs no query.
			if(endCalendar.after(compareCal)){
				SuperActivityToast superActivityToast = new SuperActivityToast(getActivity(), SuperToast.Type.STANDARD);
				superActivityToast.setText("查询间隔为三天以下，请修改后再试");
				superActivityToast.setAnimations(SuperToast.Animations.FLYIN);
				superActivityToast.setDuration(2750);
				superActivityToast.setBackground(SuperToast.Background.BLUE);
				superActivityToast.setTextSize(16);
				superActivityToast.setIcon(R.drawable.icon50,SuperToast.IconPosition.LEFT);
				superActivityToast.show();
			}else{
				// The best-seller search applies the same paid and package filters as
				// onCreateView, with the chosen bounds.
				if(nowSelectedType==0){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long starttime = sdf.parse(startTime).getTime();
					long endtime = sdf.parse(endTime).getTime();
					List<SellEasilyGoods> sellEasilyGoodsList = new CashierFunc(getActivity()).getSellEasilyGoodsAfterTime(starttime, endtime);
					List<SellEasilyGoods> sellEasilyGoodses = new ArrayList<>();
					for (int j = 0; j < sellEasilyGoodsList.size(); j++) {
						SalesTable salesTable = new CashierFunc(getActivity()).getSaleByCode(sellEasilyGoodsList.get(j).getSale_code());
						if(salesTable.getPay_at()!=null&&salesTable.getPay_at().length()>0){
							if(sellEasilyGoodsList.get(j).getPackage_id().equals("0")||sellEasilyGoodsList.get(j).getGoods_id()==0){
								sellEasilyGoodses.add(sellEasilyGoodsList.get(j));
							}
						}
					}
					reloadTable(sellEasilyGoodses);
				}else if(nowSelectedType==1){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long starttime = sdf.parse(startTime).getTime();
					long endtime = sdf.parse(endTime).getTime();

					List<SalesTable> retreatSales = new CashierFunc(getActivity()).getAllRetreat(starttime, endtime);
					List<SalesTable> enableRetreatSales = new ArrayList<>();
					for (int j = 0; j < retreatSales.size(); j++) {
						try {
							// As in onCreateView, both bounds are exclusive here.
							if(sdf.parse(retreatSales.get(j).getPay_at()).getTime()>starttime&&sdf.parse(retreatSales.get(j).getPay_at()).getTime()<endtime){
								enableRetreatSales.add(retreatSales.get(j));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}

					List<RetreatReason> retreatReasons = new ArrayList<>();
					List<SalesDetailTable> salesDetailTableAll = new ArrayList<>();
					for (int j = 0; j < enableRetreatSales.size(); j++) {
						RetreatReason rr = new CashierFunc(getActivity()).getRetreatReasonBySaleCode(enableRetreatSales.get(j).getSale_code());
						if(rr!=null){
							retreatReasons.add(rr);
							List<SalesDetailTable> salesDetailTables = new CashierFunc(getActivity()).getSaleDetails(enableRetreatSales.get(j).getSale_code());
							salesDetailTableAll.addAll(salesDetailTables);
						}
					}
					reloadTable(retreatReasons,salesDetailTableAll);

				}else if(nowSelectedType==2){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long starttime = sdf.parse(startTime).getTime();
					long endtime = sdf.parse(endTime).getTime();

					List<GiveReason> giveReasons = new CashierFunc(getActivity()).getAllGiveReason(starttime, endtime);

					// Gift reasons are kept by the pay time of the sale they belong to, found
					// through the sale detail and then the sale.
					List<GiveReason> giveReasonList = new ArrayList<>();

					for (int j = 0; j < giveReasons.size(); j++) {
						SalesDetailTable salesDetailTable = new CashierFunc(getActivity()).getSaleDetailById(giveReasons.get(j).getSale_detail_id());
						SalesTable salesTable = new CashierFunc(getActivity()).getSaleByCode(salesDetailTable.getSale_id());
						try {
							// Bounds are exclusive, so a sale paid exactly at the start or end
							// time is left out.
							if(sdf.parse(salesTable.getPay_at()).getTime()>starttime&&sdf.parse(salesTable.getPay_at()).getTime()<endtime){
								giveReasonList.add(giveReasons.get(j));
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					reloadTableWithGiveReason(giveReasonList);

				}else if(nowSelectedType==3){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					long starttime = sdf.parse(startTime).getTime();
					long endtime = sdf.parse(endTime).getTime();

					List<Payment> list = new ConfigFunc(getActivity()).selectAllPayment();
					List<PaymentReport> paymentReports = new ArrayList<>();
					for (int j = 0; j < list.size(); j++) {
						PaymentReport paymentReport = new PaymentReport();
						paymentReport.setPayment(list.get(j));
						List<SalesAndPayment> salesAndPayments = new CashierFunc(getActivity()).getSaleAndPaymentWithPaymentCode(paymentReport.getPayment().getPayment_code(),starttime,endtime);
						float money = 0.0f;
						// Unlike onCreateView, each payment is also checked against its sale's pay
						// time.
						for (int k = 0; k < salesAndPayments.size(); k++) {
							//最终依据是订单的收款时间
							if(salesAndPayments.get(k).getPayment_code().equals(list.get(j).getPayment_code())){
								SalesTable salesTable = new CashierFunc(getActivity()).getSaleByCode(salesAndPayments.get(k).getSale_code());
								if( salesTable != null&&salesTable.getIs_refund()!=1){
									try {
										// Both comparisons skip only times outside the range, so
										// here both bounds are inclusive.
										if(sdf.parse(salesTable.getPay_at()).getTime()<starttime){
											continue;
										}
										if(sdf.parse(salesTable.getPay_at()).getTime()>endtime){
											continue;
										}
									} catch (ParseException e) {
										e.printStackTrace();
									}

									money+=salesAndPayments.get(k).getAmount();
								}
							}

						}
						paymentReport.setMoney(money);
						paymentReports.add(paymentReport);
					}
					reloadTableWithPayment(paymentReports);
				}
			}
	}

	@Override
	public void OnClickDatePickerSure(String date,String nowTime,int type) {
		// Type 0 comes from the start button's dialog; any other value updates the end.
		if(type==0){
			startButton.setText(date+" "+nowTime);
			nowEditStartTime = date+" "+nowTime;
		}else {
			endButton.setText(date+" "+nowTime);
			nowEditEndTime = date+" "+nowTime;
		}

	}

	@Override
	public void OnClickStaticButton(int type) {
		if (type == 0){
			//自动生成今天！
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar c = Calendar.getInstance();

			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = sdf.format(c.getTime());

			c = Calendar.getInstance();
			int hour = 0, minute = 0, second = 0;
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, second);
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = sdf.format(c.getTime());
		}

		if (type == 1){
			//自动生成本周
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar c = Calendar.getInstance();

			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = sdf.format(c.getTime());

				// The start is Monday of this week at 00:00:00.
				c.setTime(getMondayOfThisWeek()[0]);
				// setTime keeps the time of day from when getMondayOfThisWeek ran, so hour, minute
				// and second are reset here; milliseconds are not shown in the formatted text.
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				String starttimeS = sdf.format(c.getTime());
				startButton.setText(starttimeS);
				nowEditStartTime = starttimeS;
						 }


		if (type == 2){
			//自动生成本月
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Calendar c = Calendar.getInstance();

			String endTimeS = sdf.format(c.getTime());
			endButton.setText(endTimeS);
			nowEditEndTime = sdf.format(c.getTime());

			c = Calendar.getInstance();
			int hour = 0, minute = 0, second = 0;
			// Moving to day 1 before clearing the time gives the first of the current month at
			// 00:00:00.
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.set(Calendar.HOUR_OF_DAY, hour);
			c.set(Calendar.MINUTE, minute);
			c.set(Calendar.SECOND, second);
			String starttimeS = sdf.format(c.getTime());
			startButton.setText(starttimeS);
			nowEditStartTime = sdf.format(c.getTime());
		}
	}
	/**
	 * Steps back one day at a time from now until it reaches Monday, so on a Sunday it goes back
	 * six days and on a Monday it stays on today. It returns Monday through Friday in five
	 * entries, each at the current time of day.
	 */
	public Date[]   getMondayOfThisWeek()   {
		Calendar         c   =   Calendar.getInstance();
		while(c.get(Calendar.DAY_OF_WEEK)!=Calendar.MONDAY){
			c.add(Calendar.DAY_OF_WEEK,-1);
		}
		// Only index 0 is read in this class.
		Date[] dates = new Date[5];
			dates[0] = c.getTime();
			c.add(Calendar.DATE, 1);
			dates[1] = c.getTime();
			c.add(Calendar.DATE, 1);
			dates[2] = c.getTime();
			c.add(Calendar.DATE, 1);
			dates[3] = c.getTime();
			c.add(Calendar.DATE, 1);
			dates[4] = c.getTime();

		return   dates;
	}
}
