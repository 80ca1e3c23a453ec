/*
 * Lists the classes cached as JSON under "classlist" and lets the user pick one. A tap stores that
 * class's name and id as the selected class and sets Four_fragment.reloadReason to 3. Until a row
 * is tapped, the highlight comes from matching each row's name against the stored classname. After
 * a tap, the highlight comes from the tapped position.
 */
package com.example.nutstore;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.entity.MyClass;
import com.example.nutstore.main.fragment.Four_fragment;
import com.example.nutstore.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ClassChanged extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    RelativeLayout title;
    ListView listView;
    List<MyClass> list;
    MyChangeAdapter adapter;
    Button button;
    String classid;
    String classname;
    /**
     * -1 means nothing has been tapped yet. The adapter reads and writes this activity field, so
     * it decides which way getView picks the highlighted row.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classchanged);
        title = (RelativeLayout) findViewById(R.id.title);
        NutApp.getDBcApplication().addActivity(this);
        classname = DBSharedPreferences.getPreferences().init(this).GetResultString("classname", "");
        classid = DBSharedPreferences.getPreferences().init(this).GetResultString("classid", "");
        Log.e("sssss", classid);
        ImageView back = (ImageView) title.findViewById(R.id.back_img);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.listview_change);
        listView.setOnItemClickListener(this);
        // The list view must already be found, because the adapter is attached inside this call.
        getClassName();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight changes before the preferences are written. Both writes use the same row
        // of list that the adapter draws.
        adapter.setPosition(position);
        adapter.notifyDataSetChanged();
        Four_fragment.reloadReason = 3;
        DBSharedPreferences.getPreferences().init(this).SaveResultString("classname", list.get(position).getClassName());
        DBSharedPreferences.getPreferences().init(this).SaveResultString("classid", list.get(position).getClassID());

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    private void getClassName() {
        String classlist = DBSharedPreferences.getPreferences().init(this).GetResultString("classlist", "");
        Log.e("2333", classlist);
        // With no cached list, list and adapter stay null and the view shows no rows.
        if (!TextUtils.isEmpty(classlist)) {
            List<MyClass> classdatas = JSON.parseArray(classlist, MyClass.class);
            list = new ArrayList<MyClass>();
            for (int i = 0; i < classdatas.size(); i++) {
                // Builds new MyClass objects that carry only the name and the id from the parsed
                // entries.
                MyClass clas = new MyClass();
                clas.setClassName(classdatas.get(i).getClassName());
                clas.setClassID(classdatas.get(i).getClassID());
                list.add(clas);
            }
            adapter = new MyChangeAdapter();
            listView.setAdapter(adapter);
        }
    }

    class MyChangeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so callers must go by position, as onItemClick does.
            return 0;
        }

        private int getPosition() {
            return position;
        }

        public void setPosition(int poz) {
            position = poz;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            ViewHolder vh = null;
            if (arg1 == null) {
                arg1 = getLayoutInflater().inflate(R.layout.class_changeitem, null);
                vh = new ViewHolder();
                arg1.setTag(vh);
                vh.name = (TextView) arg1.findViewById(R.id.class_name);
                vh.chbox = (ImageView) arg1.findViewById(R.id.class_image);

            } else {
                vh = (ViewHolder) arg1.getTag();
            }
            vh.name.setText(list.get(arg0).getClassName());
            Log.e("333333", list.get(arg0).getClassID());
            // Example: stored classname "A" and list [A, B]. Before any tap, row 0 is shown as
            // chosen by name. After tapping row 1, position is 1 and only row 1 is chosen.
            if (position != -1) {
                if (getPosition() == arg0) {
                    vh.chbox.setImageResource(R.drawable.upload_choose);
                } else {

                    vh.chbox.setImageResource(R.drawable.upload_round);
                }
            } else {
                // When no tap has happened, every row whose name equals the stored classname is
                // marked, because the match is by name and not by id.
                if (list.get(arg0).getClassName().equals(classname)) {
                    vh.chbox.setImageResource(R.drawable.upload_choose);

                } else {
                    vh.chbox.setImageResource(R.drawable.upload_round);

                }
            }

            return arg1;
        }

    }

    class ViewHolder {
        TextView name;
        ImageView chbox;
    }

}
