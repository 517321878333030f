/*
 * Shows the download folder's file names in a plain one-line list, in the order File.list returns
 * them; the folder is read only once, when the screen is created.
 */
package com.zenrolin.webapp;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.zenrolin.webapp.downloadmanager.DownLoadServiceKK;

/** Lists the names of the downloaded files. */
public class DownloadsActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DownLoadServiceKK.getFolder(this).list()));
    }
}
