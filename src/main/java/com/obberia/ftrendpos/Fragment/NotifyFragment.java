package com.obberia.ftrendpos.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obberia.ftrendpos.Adapt.NotifyListAdapter;
import com.obberia.ftrendpos.Entity.LocalNotify;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows local notifications in one category grid and a list grid, with unread entries first.
 */
public class NotifyFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private View myView;
    private List<LocalNotify> localNotifies;

    TextView notify_content;
    TextView notify_time;
    TextView cat_type;

    int nowSelectedCatIndex=0;

    /**
     * Backs the list grid: a click at position n reads element n of this list.
     */
    private List<LocalNotify> theCatNotify=new ArrayList<LocalNotify>();
    /**
     * Use this factory method to create a new instance of
     * a fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DishManageFragment.
     */
    public static DishManageFragment newInstance(String param1, String param2) {
        DishManageFragment fragment = new DishManageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NotifyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notify, container, false);
        // Kept because initGridView runs before onCreateView returns, when getView() would still
        // be null.
        myView=view;
        initGridView();

        return view;
    }


    void initGridView(){
        final GridView big_cat_gridView = (GridView) myView.findViewById(R.id.big_cat_gridview);
        final GridView small_cat_gridView = (GridView) myView.findViewById(R.id.small_cat_gridview);

        notify_content =(TextView)myView.findViewById(R.id.nocontent);
        notify_time =(TextView)myView.findViewById(R.id.notime);
        cat_type =(TextView)myView.findViewById(R.id.cattype);

        List<LocalNotify> localNotifylistUnRead = new ArrayList<>();
        List<LocalNotify> localNotifylistIsRead = new ArrayList<>();

        localNotifies= new CashierFunc(getActivity()).getAllLocalNotify();
        // Splits entries by is_read: 0 is unread and 1 is read. Any other value is dropped by the
        // rebuild below. For example, read, unread, read, 2 becomes unread, read, read.
        for(int i=0;i<localNotifies.size();i++){
            if(localNotifies.get(i).getIs_read()==0){
                localNotifylistUnRead.add(localNotifies.get(i));
            }else if(localNotifies.get(i).getIs_read()==1){
                localNotifylistIsRead.add(localNotifies.get(i));
            }
        }

        // The list is refilled in place; within each group the original order is kept.
        localNotifies.clear();
        localNotifies.addAll(localNotifylistUnRead);
        localNotifies.addAll(localNotifylistIsRead);

        final List<String> titles=new ArrayList<String>();
        titles.add("数据更新通知");

        // The category grid has a single entry, with index 0 selected.
        NotifyListAdapter adpapter=new NotifyListAdapter(titles,getActivity(),0);
        big_cat_gridView.setAdapter(adpapter);
        // With no notifications, the list grid gets no adapter.
        if(localNotifies.size()>0){
            theCatNotify =new ArrayList<LocalNotify>();
            final List<String> titles_s=new ArrayList<String>();
            for(int i=0;i<localNotifies.size();i++){
                theCatNotify.add(localNotifies.get(i));
                titles_s.add((localNotifies.get(i).getIs_read()==0?"[未读]":"[已读]")+localNotifies.get(i).getContent());
                Log.i("titles","" +titles_s.get(i));
            }
            NotifyListAdapter adpapter1=new NotifyListAdapter(titles_s,getActivity(),0);
            small_cat_gridView.setAdapter(adpapter1);
        }
        big_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                big_cat_gridView.setSelection(position);
                List<String> titles=new ArrayList<String>();
                titles.add("数据更新通知");
                NotifyListAdapter adpapter=new NotifyListAdapter(titles,getActivity(),position);
                big_cat_gridView.setAdapter(adpapter);
                List<LocalNotify> theCatNotify=new ArrayList<LocalNotify>();
                final List<String> titles_s=new ArrayList<String>();
                for(int i=0;i<localNotifies.size();i++){
                    // Only entries whose category code is "DATA_SYNC" are listed; that code must
                    // be non-null.
                    if(localNotifies.get(i).getCat_code().equals("DATA_SYNC")){
                        theCatNotify.add(localNotifies.get(i));
                        titles_s.add((localNotifies.get(i).getIs_read()==0?"[未读]":"[已读]")+localNotifies.get(i).getContent());
                    }
                }
                NotifyListAdapter adpapter1=new NotifyListAdapter(titles_s,getActivity(),0);
                small_cat_gridView.setAdapter(adpapter1);
            }
        });
        small_cat_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                small_cat_gridView.setSelection(position);
                // Positions beyond the list are ignored.
                if(position<theCatNotify.size()){
                    notify_time.setText(theCatNotify.get(position).getTime());
                    notify_content.setText(theCatNotify.get(position).getContent());
                    cat_type.setText("通知类型:" + "数据同步");
                    // Marks the entry read in memory first, then stores it, then refreshes the
                    // unread count on the title button.
                    theCatNotify.get(position).setIs_read(1);//标记已读
                    new CashierFunc(getActivity()).setNotifyIsRead(theCatNotify.get(position));
                    int UnRead = new CashierFunc(getActivity()).getUnreadNotify();
                    MyResManager.getInstance().titleFragment.setNotifyButtonTitle(UnRead);
                    // The rebuild uses localNotifies, which keeps its unread-first order. The
                    // entry just read stays where it was; only its prefix changes to [已读], and the
                    // clicked position stays highlighted.
                    if (localNotifies.size() > 0) {
                        theCatNotify = new ArrayList<LocalNotify>();
                        final List<String> titles_s = new ArrayList<String>();
                        for (int i = 0; i < localNotifies.size(); i++) {
                            theCatNotify.add(localNotifies.get(i));
                            titles_s.add((localNotifies.get(i).getIs_read() == 0 ? "[未读]" : "[已读]") + localNotifies.get(i).getContent());
                        }
                        NotifyListAdapter adpapter1 = new NotifyListAdapter(titles_s, getActivity(), position);
                        small_cat_gridView.setAdapter(adpapter1);

                    }

                }

            }
        });

    }

    void sortNotify(){

    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; the cast failure is rethrown
     * with a message naming the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the fragment does not keep a reference to the detached activity.
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
