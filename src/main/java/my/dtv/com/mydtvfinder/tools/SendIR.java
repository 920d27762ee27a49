/*
 * Sends infrared patterns by one of three routes chosen by API level and manufacturer:
 * ConsumerIrManager from KitKat, HTC's CIRControl on HTC devices from Lollipop, and a write_irsend
 * method found by reflection on an "irda" service before KitKat. The constructor starts CIRControl
 * on HTC devices and fetches ConsumerIrManager from KitKat, and irSend relies on those fields.
 * Input is either a comma list with the frequency first or a space-separated hex code, which
 * hex2dec rewrites into the comma form.
 */
package my.dtv.com.mydtvfinder.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SendIR {
	ConsumerIrManager IR;
	Object irdaService;
	Method irWrite;
	Context mContext;
	HtcIrData mLearntKey;
	CIRControl mControl;
	int currentapiVersion = Build.VERSION.SDK_INT;
	/**
	 * 0 while no HTC transmit thread is running and 1 while one is.
	 */
	int run = 0;
	public SendIR(Context mContext) {
		super();
		this.mContext = mContext;

		// Receives messages from CIRControl; for what values 1, 2 and 6 it reads arg1, and all
		// other values go to Handler's default handling.
		Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int iLearntAddr;
				switch (msg.what) {
				case 1:
					if (mLearntKey == null) {
						iLearntAddr = msg.arg1;
					}
					break;
				case 2:
					iLearntAddr = msg.arg1;
					break;
				case 6:
					iLearntAddr = msg.arg1;
					break;
				default:
					super.handleMessage(msg);
				}
			}
		};
		// CIRControl is built only on HTC devices, and any exception during setup is swallowed,
		// leaving mControl null.
		try{
			if (Build.MANUFACTURER.equalsIgnoreCase("HTC")) {
			    mControl = new CIRControl(this.mContext, msgHandler);
			    mControl.start();	
			}
			
		}catch(Exception e){
			
		}
		
		// IR is set only from KitKat, the levels whose branches in irSend call IR.transmit.
		if (currentapiVersion >= Build.VERSION_CODES.KITKAT){
			IR = (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
		}
	}

	/**
	 * Drops the first token, turns the second into a frequency, drops the next two, converts each
	 * remaining hex token to decimal and puts the frequency first. For example, "0000 006D 0000
	 * 0022 00AC" becomes "38028,172,", and the trailing comma does no harm because split(",")
	 * drops trailing empty strings.
	 */
	protected String hex2dec(String command) {
		List<String> myList = new ArrayList<String>(Arrays.asList(command.split(" ")));
		myList.remove(0);
		// The token is read as hex and scaled: 006D is 109, 109 × 0.241246 ≈ 26.30, and 1000000 /
		// 26.30 truncates to 38028.
		int frequency = (int) (1000000 / (Integer.parseInt(myList.remove(0),16)*.241246));
		myList.remove(0);
		myList.remove(0);
		for (int i = 0; i < myList.size(); i++) {
			myList.set(i, Integer.toString(
                    Integer.parseInt(myList.get(i), 16)));
		}
		myList.add(0, Integer.toString(frequency));

		Iterator<String> iterator = myList.iterator();
		String newOut = "";
		while (iterator.hasNext()) {
			newOut = newOut + iterator.next() + ",";
		}
		return newOut;
	}

	public void irInit() {
		// Looks up write_irsend(String) by reflection. If that lookup fails, irWrite stays null
		// and the later invoke throws into irSend's outer catch.
		Class c = (irdaService = mContext.getSystemService("irda")).getClass();
		@SuppressWarnings("rawtypes")
		Class[] cArgsS = new Class[1];
		cArgsS[0] = String.class;
		try {
			irWrite = c.getMethod("write_irsend", cArgsS);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void irSend(String string) {
		try {
			if (string.contains(" ")) {
				string = hex2dec(string);
			}
			
			 // Exactly KitKat: element 0 is the frequency and the rest form the pattern. The last
			 // dot-separated number of the release string, such as 2 for 4.4.2, decides whether
			 // counts are scaled.
			 if (currentapiVersion == Build.VERSION_CODES.KITKAT) {
				 String[] elements = string.split(",");
				 int[] pattern = new int[elements.length-1];
				 for(int i=1; i<elements.length; i++){
					 pattern[i-1] = Integer.valueOf(elements[i]);
				 }
				 String str = android.os.Build.VERSION.RELEASE;
				 int index = str.lastIndexOf(".");
				 int revNumber = Integer.valueOf(str.substring(index+1));

				 // Releases ending in .0 to .2 pass counts unchanged. Later ones multiply each
				 // count by 1000000.0/frequency, so 38028 gives about 26.3.
				 if (revNumber < 3) {
					 for(int i=1; i<elements.length; i++){
							pattern[i-1] = Integer.valueOf(elements[i]);
				 	 }		 
				 } else {
				 	for(int i=1; i<elements.length; i++){
						pattern[i-1] = Integer.valueOf(elements[i]);
						pattern[i-1] = (int) (pattern[i-1] * (1000000.0/Integer.valueOf(elements[0])));


		 			}  
				}
			    IR.transmit(Integer.valueOf(elements[0]), pattern);
			 }  else if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {

				 String[] elements = string.split(",");
				 int[] pattern = new int[elements.length-1];
				 int frequency = Integer.valueOf(elements[0]);
				 boolean isHtc = Build.MANUFACTURER.equalsIgnoreCase("HTC");

		 // On HTC devices the run flag lets only one background transmit start at a time, so calls
		 // that arrive while it is 1 are dropped. The thread resets it on success and on
		 // exception.
		 if (isHtc) {
			for(int i=1; i<elements.length; i++){
					pattern[i-1] = Integer.valueOf(elements[i]);
				}
			if (run == 0) {
				Log.d("we made it", "here"); 	
				run = 1;	
				new Thread(new Runnable(){
				@Override
				public void run() {    
					
					
					try {
	                   // frequency and pattern are never reassigned, so the thread can capture
	                   // them.
	                   SendIR.this.mLearntKey = new HtcIrData(1, frequency, pattern);    

			if (SendIR.this.mLearntKey != null) {
			SendIR.this.mControl.transmitIRCmd(SendIR.this.mLearntKey, false);
			}
			run = 0;

			} catch (Exception e) {
			run = 0;
	        }

				}}).start();

			}
		} else {
			 // Other devices get each count multiplied by 1000000/frequency, which turns carrier
			 // cycles into microseconds before ConsumerIrManager.transmit.
			 for(int i=1; i<elements.length; i++){
				pattern[i-1] = Integer.valueOf(elements[i]);
				pattern[i-1] = (int) (pattern[i-1] * (1000000.0/frequency));
				 }
			IR.transmit(frequency, pattern); 
		}

			 }else {
			// Before KitKat the comma string goes unchanged to the reflected method, which is
			// looked up again on every call.
			irInit();
			if (string != null) {
				try {
					irWrite.invoke(irdaService, string);
				}

			catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

		} catch (Exception e) {
		}
	}
}
