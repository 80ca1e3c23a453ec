/*
 * Shows a grid of twelve fixed class names and, when the view is created, requests a camera list
 * for the stored uid. onCreateView reads the uid before calling getmovie so the request carries
 * it. The reply is only logged, and the grid never depends on it.
 */
package com.example.nutstore.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.example.nutstore.R;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.http.HttpUtil3;
import com.example.nutstore.util.SetTopView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Five_fragment extends Fragment {

    View view;
    GridView gridView;
    MyAdater adater;
    /**
     * This array is the grid's only data: MyAdater uses its length as the item count and shows the
     * entry at each position.
     */
    private String[] classNames = { "太阳班", "葵花班", "彩虹班", "小一班", "小二班",
            "小三班", "小四班", "小五班", "小六班", "小七班", "小八班", "小九班"
            };

    String uid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This must run before getmovie, which sends this value. An empty string is used when no
        // uid is stored.
        uid = DBSharedPreferences.getPreferences().init(getActivity()).GetResultString("uid", "");
        view = inflater.inflate(R.layout.five_fragment, null);
        new SetTopView(getActivity(), view, R.string.five, false);
        getmovie();
        gridView = view.findViewById(R.id.gv);
        adater = new MyAdater();
        gridView.setAdapter(adater);
        return view;
    }

    /**
     * Adapter over classNames that recycles row views through MyHolder.
     */
    class MyAdater extends BaseAdapter {

        @Override
        public int getCount() {
            return classNames.length;
        }

        @Override
        public Object getItem(int position) {
            return classNames[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A new row is inflated and its TextView cached in the tag. A recycled row reuses that
            // holder and skips findViewById.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.griditem, null);
                holder.nameTxt = convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            // This runs for new and recycled rows alike, so a reused view always shows its current
            // position's name.
            holder.nameTxt.setText(classNames[position]);
            return convertView;
        }

    }

    class MyHolder {
        TextView nameTxt;
    }

    /**
     * Sends a GET with a single uid parameter through HttpUtil3. On success the JSON body is only
     * logged, and failure does nothing.
     */
    private void getmovie() {
        List<NameValuePair> list = new ArrayList<>();
        try {
            list.add(new BasicNameValuePair("uid", uid));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new HttpUtil3().get("http://203.0.113.10:6080/api/getCameraList", list, new HttpUtil3.CallBack() {
            @Override
            public void onSuccess(String json) {
                Log.e("3333", json);
            }

            @Override
            public void onFailure() {
            }
        });
    }

}
