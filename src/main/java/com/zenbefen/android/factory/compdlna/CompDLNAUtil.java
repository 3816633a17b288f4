/*
 * Connects the host Activity to nearby DLNA renderers and lets the user cast a media path to one
 * of them. initDLNA starts DLNAService and subscribes to device changes from the shared
 * DLNAContainer. Each change rebuilds a list of device friendly names. openDLNA shows those names
 * in a dialog, and a tap sends the path to the chosen device through MultiPointController.
 * openDLNA reads mDevices, which only refreshDevice sets, so initDLNA must run first. destoryDLNA
 * tears down the container and stops the service.
 */
package com.zenbefen.android.factory.compdlna;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zenbefen.android.factory.compdlna.engine.DLNAContainer;
import com.zenbefen.android.factory.compdlna.engine.MultiPointController;
import com.zenbefen.android.factory.compdlna.service.DLNAService;
import com.zenbefen.android.factory.compdlna.util.LogUtil;
import com.zenbefen.android.factory.compdlna.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Device;

public class CompDLNAUtil {
	private Activity activity;
	private AlertDialog alertDialog; 
	private ArrayAdapter<String> adapter;
	private ArrayList<String> mDevicesName;
	private List<Device> mDevices;
	private View view;
	private ListView listView;
	
	public CompDLNAUtil(Context context) {
		// The cast requires the given Context to be an Activity, because services, the layout
		// inflater and runOnUiThread are all reached through it; any other Context throws
		// ClassCastException.
		activity = (Activity) context;
	}

	/**
	 * 初始化DLNA
	 */
	public void initDLNA() {
		Intent intent = new Intent(activity, DLNAService.class);
		activity.startService(intent);

		DLNAContainer.getInstance().setDeviceChangeListener(
				new DLNAContainer.DeviceChangeListener() {
					@Override
					public void onDeviceChange(Device d) {
						refreshDevice();
					}
				});
		// Loads devices the container already knows about, since the listener only fires on later
		// changes.
		refreshDevice();
	}
	
	private void refreshDevice(){
		mDevices = DLNAContainer.getInstance().getDevices();
		// When the container reports no devices, mDevices becomes the empty list but mDevicesName
		// and the adapter keep their previous names.
		if(mDevices.size() == 0){
			return;
		}
		// 复用同一列表，使已绑定的adapter能看到更新
		if(mDevicesName == null){
			mDevicesName = new ArrayList<String>();
		}else{
			mDevicesName.clear();
		}
		for (int i = 0; i < mDevices.size(); i++) {
			mDevicesName.add(mDevices.get(i).getFriendlyName());
			LogUtil.d("DLNAService",mDevices.get(i).getFriendlyName());
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 弹出DLNA视图，点击列表时投屏
	 * @param path播放路径
	 */
	public void openDLNA(final String path) {
		if(!NetUtil.isWIFIActivate(activity)){
			showToast(activity, "请在WiFi环境下使用投屏功能");
			return;
		}else if(alertDialog != null && alertDialog.isShowing()){
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			return;
		}
		if(mDevices.size() == 0){
			showToast(activity, "您的附近没有设备");
			return;
		}
		view = activity.getLayoutInflater().inflate(R.layout.compdlna_list, null);
		listView = (ListView) view.findViewById(R.id.listView);
		// The adapter is bound to mDevicesName itself, so later refreshDevice calls update this
		// dialog in place.
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, mDevicesName);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Reads mDevices at tap time, because refreshDevice may have swapped in a shorter
				// list since the names were drawn. For example, if two names are shown but the
				// container now has none, position 1 hits the guard below.
				final List<Device> devices = mDevices;
				if(position >= devices.size()){
					showToast(activity, "您的附近没有设备");
					return;
				}
				final Device device = devices.get(position);
				// play runs on a worker thread, and its result is posted back with runOnUiThread
				// because the toast and the dismiss must happen on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final boolean isSuccess = new MultiPointController().play(device, path);
						activity.runOnUiThread(new Runnable() {
							public void run() {
								if(!isSuccess){
									showToast(activity, "投屏播放失败");
								}
								// The dialog closes whether or not casting succeeded.
								alertDialog.dismiss();
							}
						});
					}
				}).start();
			}
		});
		alertDialog = new AlertDialog.Builder(activity)
				.setTitle("附近设备")
				.setView(view)
				.setPositiveButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						alertDialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}
	
	/**
	 * 退出应用或DLNA页面时，调用
	 */
	public void destoryDLNA(){
		DLNAContainer.getInstance().destoryDLNAContainer();
		Intent intent = new Intent(activity, DLNAService.class);
		activity.stopService(intent);
	}

	private void showToast(Activity activity, String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
