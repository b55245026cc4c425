/*
 * Feeds saved messages to a list view in which each row shows the text beside an edit icon and a
 * delete icon. Two parallel lists are held: list_status holds the text and list_s_pos holds the
 * database id at the same index. An edit opens a dialog and renames the row through
 * DatabaseHandler, while a delete removes the row from the database. After either change,
 * Utils.list_status is updated and AddStatusActivity and SimpleIME are both asked to refresh their
 * lists.
 */
package com.seltetra.fancykeyboard.emoji_adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetra.fancykeyboard.R;
import com.seltetra.fancykeyboard.activities.AddStatusActivity;
import com.seltetra.fancykeyboard.db.DatabaseHandler;
import com.seltetra.fancykeyboard.seltetra.SimpleIME;
import com.seltetra.fancykeyboard.utils.Utils;

import java.util.ArrayList;

public class AddStatusAdapter extends BaseAdapter {
    /**
     * Static, so the handler made by the most recently built adapter is the one every instance and
     * click listener uses.
     */
    public static DatabaseHandler db_handler;
    ViewHolder v;
    public Context mContext;
    public ArrayList<String> list_status;
    /**
     * Database ids kept index-aligned with list_status, so position 0 in both lists describes the
     * same message.
     */
    public ArrayList<Integer> list_s_pos;

    static class ViewHolder {
        ImageView iv_delete;
        ImageView iv_update;
        TextView tv_title;
    }

    public AddStatusAdapter(Context context, ArrayList<Integer> s_pos, ArrayList<String> status) {
        this.mContext = context;
        this.list_status = status;
        this.list_s_pos = s_pos;
        db_handler = new DatabaseHandler(this.mContext);
    }

    public int getCount() {
        return this.list_status.size();
    }

    public Object getItem(int position) {
        return this.list_status.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call looks up the row's views again and rebinds both listeners, so a recycled view acts
     * on the position it was last given. That captured position picks both the text and the
     * database id.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_add_status, null);
            Log.e("Inside", "here--------------------------- In view1");
        } else {
            Log.e("Inside", "here--------------------------- In view2");
        }

        this.v = new ViewHolder();
        this.v.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        this.v.iv_update = (ImageView) convertView.findViewById(R.id.iv_update);
        this.v.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);


        this.v.tv_title.setText(this.list_status.get(position));
        convertView.setId(position);
        this.v.iv_update.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the database id for the SQL update and the list position for the
                // in-memory update.
                AddStatusAdapter.this.show_update_dialog(AddStatusAdapter.this.list_s_pos.get(position), position);
            }
        });
        this.v.iv_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Deletes by database id. Only on success are Utils.list_status and list_s_pos
                // trimmed at the same index, so the next rows keep their ids.
                if (AddStatusAdapter.db_handler.delete_category(AddStatusAdapter.this.list_s_pos.get(position))) {
                    Toast.makeText(AddStatusAdapter.this.mContext, "Delete " + AddStatusAdapter.this.list_status.get(position) + " Successfully.", Toast.LENGTH_SHORT).show();
                    Utils.list_status.remove(position);
                    AddStatusAdapter.this.list_s_pos.remove(position);
                    SimpleIME.refresh_message_adapter();
                    AddStatusActivity.refresh_adapter();
                }
            }
        });
        return convertView;
    }

    /**
     * Turns one code point into a String, using a surrogate pair for values above U+FFFF.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    public void show_update_dialog(final int db_id, final int position) {
        final Dialog dialog = new Dialog(this.mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_status);
        dialog.setTitle("Pick Background Image");
        Button btn_yes = (Button) dialog.findViewById(R.id.yes);
        Button btn_no = (Button) dialog.findViewById(R.id.no);
        final EditText edt_status = (EditText) dialog.findViewById(R.id.edt_status);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog closes before the text is checked, so empty input only shows a toast
                // and the edit is dropped.
                dialog.dismiss();
                String status = edt_status.getText().toString();
                if (status.isEmpty()) {
                    Toast.makeText(AddStatusAdapter.this.mContext, "Please Enter Text into Edit box.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The database row is renamed first, then Utils.list_status at the same index,
                // then both screens refresh. list_s_pos needs no change because the id stays the
                // same.
                AddStatusAdapter.db_handler.update_category(db_id, status);
                Toast.makeText(AddStatusAdapter.this.mContext, "Update Successfull", Toast.LENGTH_SHORT).show();
                edt_status.setText("");
                Utils.list_status.set(position, status);
                AddStatusActivity.refresh_adapter();
                SimpleIME.refresh_message_adapter();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
