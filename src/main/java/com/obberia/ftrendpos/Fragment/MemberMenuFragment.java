/*
 * Shows a two-button grid; a tap adds the chosen screen on top of id_fragment_cashmain and
 * registers it with the title fragment. Position 0 opens FunctionCardFragment and any other
 * position opens CardMainFragment, so the label list and that choice must stay in the same order.
 * The opened fragment is pushed onto the title fragment, titled with the button's label and given
 * menu image 1.
 */
package com.obberia.ftrendpos.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obberia.ftrendpos.Adapt.MenuButtonGridAdapter;
import com.obberia.ftrendpos.R;
import com.obberia.ftrendpos.Util.MyResManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员设置菜单（菜单图标组 2）：会员管理（会员卡操作台）与 IC 卡管理。与设置菜单一样叠加打开并登记到标题栏。
 */
public class MemberMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Final so the click listener can read the label of the tapped position for the title.
        final List<String> list = new ArrayList<String>();
        list.add("会员管理");
        list.add("IC卡管理");
        GridView gridView = (GridView) view.findViewById(R.id.gridView2);
        MenuButtonGridAdapter adapter = new MenuButtonGridAdapter(getActivity(), list, 0);
        adapter.setNowMenuIndex(2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Any position other than 0 opens CardMainFragment; a third label would also open
                // it.
                Fragment fragment = position == 0 ? new FunctionCardFragment() : new CardMainFragment();
                // add, not replace, keeps the menu in place under the new screen.
                getActivity().getFragmentManager().beginTransaction()
                        .add(R.id.id_fragment_cashmain, fragment).commit();
                // Pushed after the commit call, so the title fragment tracks the same instance
                // that was added.
                MyResManager.getInstance().titleFragment.pushFragment(fragment);
                MyResManager.getInstance().titleFragment.setTitle(list.get(position));
                MyResManager.getInstance().titleFragment.setMenuImage(1);
            }
        });
        return view;
    }
}
