/*
 * Manages the accounts saved on the device, which it loads from Dbhelper into a list shared by the
 * adapter and both click handlers by row index. Tapping a row copies that User into
 * UserSharedPrefrerences, records its uid as active, and stores the first cached class as the
 * selected classid and classname. A long press asks for confirmation before deleting a row from
 * the database and the list. The add button opens LoginActivity and closes this screen. Both
 * switching and adding set Four_fragment.reloadReason to 2.
 */
package com.example.nutstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.nutstore.adapteer.AccountAdapter;
import com.example.nutstore.bean.DBSharedPreferences;
import com.example.nutstore.bean.NutApp;
import com.example.nutstore.bean.UserSharedPrefrerences;
import com.example.nutstore.db.Dbhelper;
import com.example.nutstore.entity.MyClass;
import com.example.nutstore.entity.User;
import com.example.nutstore.main.fragment.Four_fragment;
import com.example.nutstore.view.AlertDialog;
import com.example.nutstore.view.SwipeXListView;

import java.util.List;

public class AccountChanged extends BaseActivity implements SwipeXListView.IXListViewListener {

    private final static int LOGIN_CODE = 1;

    ImageView back;
    TextView add;
    private ListView mRecentListView;
    AccountAdapter adapter;
    Dbhelper dbhelper;
    List<User> list;
    View view;
    /**
     * Uid of the active account, read from preferences on create and replaced on each switch. It
     * goes to the adapter and stops that account from being deleted.
     */
    String uid;
    private String isLogin = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.accountchanged, null);
        NutApp.getDBcApplication().addActivity(this);
        // Read before the adapter is built so the adapter receives the current uid. With the empty
        // default, no row's uid matches.
        uid = DBSharedPreferences.getPreferences().init(this).GetResultString("uid", "");
        dbhelper = new Dbhelper(this);
        // Row positions in this list match adapter positions, so list.get(arg2) in the handlers
        // picks the tapped account.
        list = dbhelper.getNotes();
        Log.e("33333", list.size() + "");
        setContentView(view);
        // Checked with both isEmpty calls so get(0) never runs on an empty string or an empty JSON
        // array.
        String classlist = DBSharedPreferences.getPreferences().init(this).GetResultString("classlist", "");
        // When a class list with at least one class is cached, its first entry is stored as the
        // selected classid and classname.
        if (!TextUtils.isEmpty(classlist) && !JSON.parseArray(classlist).isEmpty()) {
            List<MyClass> classdatas = JSON.parseArray(classlist, MyClass.class);
            Log.e("3333333333", classdatas.get(0).getClassID());
            DBSharedPreferences.getPreferences().init(this).SaveResultString("classid", classdatas.get(0).getClassID());
            DBSharedPreferences.getPreferences().init(this).SaveResultString("classname", classdatas.get(0).getClassName());
        }
        initview();

    }

    private void initview() {
        back = (ImageView) findViewById(R.id.back_img);
        add = (TextView) findViewById(R.id.right_img1);
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        mRecentListView = (ListView) findViewById(R.id.swipelistview);
        adapter = new AccountAdapter(list, getLayoutInflater(), uid);
        mRecentListView.setAdapter(adapter);
        mRecentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Four_fragment.reloadReason = 2;
                User us = new User();
                // Only the listed fields are copied into a new User, and that copy is what gets
                // saved as the active user.
                User user = list.get(arg2);
                us.setAccount(user.getAccount());
                us.setPassword(user.getPassword());
                us.setUid(user.getUid());
                us.setSchoolID(user.getSchoolID());
                us.setSchoolName(user.getSchoolName());
                us.setNickname(user.getNickname());
                us.setLogopiclist(user.getLogopiclist());
                us.setClasslist(user.getClasslist());
                us.setRoleType(user.getRoleType());
                UserSharedPrefrerences.setShardPreferences(AccountChanged.this, us);
                // Updating uid here makes the delete check protect the newly chosen account, not
                // the one active when the screen opened.
                uid = us.getUid();
                // Read after the switched user has been stored, so the class selection uses
                // whatever class list is cached at that point.
                String classlist = DBSharedPreferences.getPreferences().init(AccountChanged.this).GetResultString("classlist", "");
                if (!TextUtils.isEmpty(classlist) && !JSON.parseArray(classlist).isEmpty()) {
                    List<MyClass> classdatas = JSON.parseArray(classlist, MyClass.class);
                    Log.e("3333333333", classdatas.get(0).getClassID());
                    DBSharedPreferences.getPreferences().init(AccountChanged.this).SaveResultString("classid", classdatas.get(0).getClassID());
                    DBSharedPreferences.getPreferences().init(AccountChanged.this).SaveResultString("classname", classdatas.get(0).getClassName());
                }
                // The adapter highlights the row at this position. notifyDataSetChanged redraws
                // the rows so the highlight moves.
                adapter.setPosition(arg2);
                adapter.notifyDataSetChanged();
            }
        });
        mRecentListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                AlertDialog alert = new AlertDialog(AccountChanged.this);
                alert.builder().setTitle("提示").setMsg("确定删除此账号吗？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Deletion needs at least two accounts and a uid that differs from the
                        // active one. Either failure shows the same toast.
                        if (list.size() > 1 && !list.get(arg2).getUid().equals(uid)) {
                            dbhelper.deleteNoteById(list.get(arg2));
                            // The row leaves the in-memory list only after the database delete, so
                            // later taps still index the remaining rows correctly.
                            list.remove(arg2);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast("不能删除正在使用的账号");
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                    }
                }).show();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.right_img1:
                Four_fragment.reloadReason = 2;
                Intent intent = new Intent(AccountChanged.this, LoginActivity.class);
                // The extra "add" = 1 is passed on to LoginActivity.
                intent.putExtra("add", 1);
                startActivity(intent);
                // Finishing here means this screen is rebuilt from the database when it is opened
                // again.
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the saved accounts only when the result comes from a LOGIN_CODE request that
        // returned RESULT_OK.
        if (requestCode == LOGIN_CODE && resultCode == RESULT_OK) {
            list = dbhelper.getNotes();
            adapter.notifyDataSetChanged();
        }
    }

}
