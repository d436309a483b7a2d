/*
 * Shows the signed-in user's name, email and mobile number read from Sqlite_DB, and routes to the
 * password screen or back to the main screen. The reset button opens PasswordChange with Type 2 on
 * a cleared task. The close control and the system back key share pressback, which picks the
 * destination by role id: 10 opens Sub_Complaint_Tenant and any other role opens DashBoard. This
 * screen finishes either way.
 */
package com.melmevio.eka;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmevio.eka.COMPLAINTS.Sub_Complaint_Tenant;

public class MyProfile extends AppCompatActivity implements View.OnClickListener
{
     public Activity activity;
     TextView txt_name,txt_emailId,txt_mobile;
     RelativeLayout rl_close;
     Button btn_Reset;
     Sqlite_DB login;
     int UserDB=0;
     int type=0;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		
		activity = this;
		txt_name = (TextView) findViewById(R.id.txt_name);		
		txt_emailId = (TextView) findViewById(R.id.txt_emailId);
		txt_mobile= (TextView) findViewById(R.id.txt_mobile);   
		rl_close= (RelativeLayout) findViewById(R.id.rl_close);     
	    btn_Reset= (Button) findViewById(R.id.btn_Reset);
		
		login = new Sqlite_DB(activity);			
		// Each value is read once in onCreate, so changes made elsewhere only show when the screen
		// is created again.
		txt_name.setText(login.get_username().toString());
		txt_emailId.setText(login.getEmailId().toString());
		txt_mobile.setText(login.get_MobileNo().toString());
		
		btn_Reset.setOnClickListener(this);
		
		//// Press back Button///////////
		
		rl_close.setOnClickListener(new View.OnClickListener() 
		{
					@Override
					public void onClick(View v)
					{ 					 

						pressback();
					}
				});
		
	}
	@Override
	public void onClick(View v) 
	{
		Intent i=new Intent(activity,PasswordChange.class);
		// NEW_TASK with CLEAR_TASK starts PasswordChange as the root of a fresh task, so back
		// cannot return here through the stack; PasswordChange handles its own back key.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// PasswordChange reads this into type and only logs it.
		i.putExtra("Type", 2);
		startActivity(i);
		overridePendingTransition(R.anim.fadein,R.anim.slide_out);
		
	}
	/// Start Backbutton //////////
	private void pressback()
	{
		
		UserDB=  login.getRoleId(); 
      
        if(UserDB==10)
        {
       	 Intent i=new Intent(activity,Sub_Complaint_Tenant.class);
       	 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
   		 i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
   		 startActivity(i);
   		 overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
   		 finish();
         	 
        }
        else
        {
           Intent i=new Intent(activity,DashBoard.class);
			  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
	   		  i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  startActivity(i);
			  overridePendingTransition(R.anim.slide_in,R.anim.fadeout);
              finish();
        }

   	 
     
	}
	
	 @Override
	    public void onBackPressed() 
	    {
		 pressback();                 
	    }
	/// End Backbutton //////////
}
