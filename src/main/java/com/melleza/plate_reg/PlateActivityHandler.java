/*
 * Routes the result of a plate lookup to the matching member screen, based on the message's what
 * code. For each message it reads the customer held by PlateActivity and closes that activity's
 * progress dialog. It then either starts the screen whose class matches the customer name or shows
 * an error text. After launching a screen, PlateActivity finishes, so the member screen replaces
 * it. The customer travels under the key cusInfo, which each of the five member screens reads in
 * onCreate.
 */
package com.melleza.plate_reg;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melleza.supplyclient.MemberNonActivity;
import com.melleza.supplyclient.MemberSupplyorgActivity;
import com.melleza.supplyclient.MemberSupplypersonActivity;
import com.melleza.supplyclient.MemberYryjnormalActivity;
import com.melleza.supplyclient.MemberYryjstoredActivity;

/**
 * 根据查询到的客户类型，跳转到对应的会员页面
 */
class PlateActivityHandler extends Handler 
{		 
	/**
	 * 构造方法
	 * @param activity		通过生成这个对象的PlateActivity对象，以便调用这个对象的方法
	 */
	PlateActivityHandler(PlateActivity activity)
	{
		plateActivity=activity;
	} 
	
	
	final PlateActivity plateActivity;	//声明一个PlateActivity的一个实例 
	
    @Override 
	public void handleMessage(Message msg)
    {
		String customname=plateActivity.customer.getCustomerName();		//获取这个 客户的名字
		// This bundle is shared by the three member branches that send the customer unchanged.
		Bundle myBundle=new Bundle();
		myBundle.putSerializable("cusInfo", plateActivity.customer);
		// The dialog is closed before the switch, so it goes away for success, failure and error
		// codes alike.
		plateActivity.progressDialog.setIndeterminate(false);
		plateActivity.progressDialog.dismiss();
		
		switch (msg.what) 
		{
			// Code 0 compares the customer name against five fixed labels; a name matching none of
			// them launches nothing and leaves this screen open.
			case 0:
				
				if (customname.equals("非会员"))
				{
					Intent intent=new Intent(plateActivity,MemberNonActivity.class);	//跳转到非会员页面
					Bundle bundle=new Bundle();
					// Only the non-member branch copies the recognised text, upper-cased, onto the
					// customer before bundling it; e.g. text ab123 is stored as AB123.
					plateActivity.customer.setPlatNo(plateActivity.resultText.getText().toString().toUpperCase());
					bundle.putSerializable("cusInfo", plateActivity.customer);
					intent.putExtras(bundle);
					plateActivity.startActivity(intent);
					plateActivity.finish();
				}
				else if (customname.equals("亿人易驾会员"))			// 会员，服务次数的
				{
					Intent intent=new Intent(plateActivity, MemberYryjnormalActivity.class);//跳转到会员页面
					intent.putExtras(myBundle);						//传递对象给MemberYryjnormalActivity
					
					plateActivity.startActivity(intent);	//启动Activity	
					plateActivity.finish();
				}
				else if (customname.equals("亿人易驾储蓄会员"))		//储蓄会员，储蓄余额的
					{
						Intent intent=new Intent(plateActivity, MemberYryjstoredActivity.class);//跳转到储蓄会员页面
						intent.putExtras(myBundle);								//传递对象给MemberYryjstoredActivity
						plateActivity.startActivity(intent);					//启动Activity
						plateActivity.finish();
					}
					else if (customname.equals("商家会员"))				//商家个人会员，统计使用次数的
					{
						Intent intent=new Intent(plateActivity, MemberSupplypersonActivity.class);
						intent.putExtras(myBundle);
						plateActivity.startActivity(intent);
						plateActivity.finish();
					}
					else if (customname.equals("商家单位会员"))
					{
						Intent intent=new Intent(plateActivity,MemberSupplyorgActivity.class);//跳转到商家单位会员页面
						Bundle bundle=new Bundle();
						bundle.putSerializable("cusInfo", plateActivity.customer);
						intent.putExtras(bundle);
						plateActivity.startActivity(intent);
						plateActivity.finish();
					}
				break;
				
			// Code 1 reports a failed lookup; every other code falls to the network or server
			// error text.
			case 1:
				
				plateActivity.showMessage("获取失败");
				break;
				
			default:
				
				plateActivity.showMessage("网络错误或者服务器繁忙");
		}
	}    
}
