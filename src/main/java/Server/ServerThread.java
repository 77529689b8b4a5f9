/*
 * Serves one table's socket connection, acting on "@100|" lines from the table and tracking
 * whether the table is still alive. The constructor opens the streams and starts a timer that
 * ticks every seven seconds and raises checkSocketCnt; each valid message resets the counter to
 * zero. run reads lines and posts each one to the main looper, where the timer work also runs, so
 * the reset and the increment never interleave. Status goes to MyActivity.StatusTable after every
 * tick and when the thread ends, and sendMessage refuses to write while the table is marked dead.
 */
package Server;

import android.os.Handler;
import android.os.Looper;

import com.belviza.belviza.MyActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

public class ServerThread extends Thread {
	BufferedReader buffer=null;
	BufferedWriter bufferWriter=null;
	Socket client;
	String TableNo = "";
	
	public boolean isSocketAlive = false;
	int checkSocketCnt = 0;
	public boolean isFinish = false;
	
	Timer schTimer;
	public MyActivity myActivity;
	
	/**
	 * Leaves buffer null, so run returns at once without reading, and no timer is started.
	 */
	public ServerThread() {
	}
	
	public  ServerThread(MyActivity activity, String sTableNo, Socket sc) {
		myActivity = activity;
		TableNo = sTableNo;
		client = sc;
		checkSocketCnt = 0;
		isFinish = false;
		
		try {	// 생성자에서 생성되는 스트림들
			buffer = new BufferedReader(new InputStreamReader(client.getInputStream()));
			bufferWriter = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
			isSocketAlive = true;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		// Timer
		TimerTask checkConnect = new TimerTask() {
			@Override
			public void run() {
				final Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if(isFinish) { cancel(); return; }

						// Traced from a reset: ticks that see counts 0 to 4 report alive, 5 to 8
						// report dead, and the tick that sees 9 cancels the task and calls
						// ServerClose, 63 to 70 seconds after the last message.
						if(checkSocketCnt > 8){
							isSocketAlive = false;
							cancel();
							myActivity.ServerClose(TableNo);
						}else if(checkSocketCnt > 4){
							isSocketAlive = false;
						}else{
							isSocketAlive = true;
						}
						
						checkSocketCnt++;

						System.out.println("SocketCnt:"+String.valueOf(checkSocketCnt));
						myActivity.StatusTable(TableNo, isSocketAlive);
					}
				});
			}
		};
		
		schTimer = new Timer();
		// 즉시 시작하고 7초마다 Refresh
		schTimer.schedule(checkConnect, 0, 7000);
	}

	@Override
	public void run() {
		if(buffer == null) return;		// 생성자에서 스트림을 열지 못함
 		try {
 			while(true) {					
 				String sMsg = buffer.readLine();		
 				if (sMsg == null || this.isInterrupted()) break;
 				
 				final String msg = sMsg;
 				
 				System.out.println("msg:"+msg);
 				
 				if (msg == null || msg.equals("null")) break;

				final Handler mHandler = new Handler(Looper.getMainLooper());
				mHandler.post(new Runnable() {
					@Override
					public void run() {
				 		// Lines without the "@100|" prefix are ignored and do not count as a sign
				 		// of life.
				 		if(msg.length() >= 5 && msg.substring(0, 5).equals("@100|"))
				 		{
				 			isSocketAlive = true;
				 			checkSocketCnt = 0;
				 			
				 			// 테이블에서 온 정상적인 MSG인 경우
				 			String sMessage = msg.substring(5);
				 			String sCmd = "";
			 				
					 		String[] sParam = msg.trim().split("\\|");

					 		if(sParam.length > 2) sCmd = sParam[2];

					 		if(sCmd.equals("COMEON")
					 				|| sCmd.equals("RESETTABLE"))
					 		{
					 			if(sParam.length > 3) myActivity.CallTable(sParam[3]);
					 		}
					 		else if(sCmd.equals("GAMETIME"))
					 		{
					 			if(sParam.length > 3) myActivity.SetTableTime(sParam[3]);
					 		}
					 		else
					 		{
					 			// Message Body
								MyActivity.mToast.setText(sMessage);
								MyActivity.mToast.show();
					 		}
					 		
					 		// Every accepted "@100|" line is answered with "@OK", whatever its
					 		// command.
					 		sendMessage("@OK");
				 		}
					}
				});
 			}
 		} catch (IOException e) {
			e.printStackTrace();
			// With the writer null here and isSocketAlive cleared in finally, later sendMessage
			// calls write nothing.
			bufferWriter=null;
			
 		} finally {
			schTimer.cancel();
			
			isSocketAlive = false;
			System.out.println("Server Thread is dead!");
			
			final Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					myActivity.StatusTable(TableNo, isSocketAlive);
				}
			});
 		}
	}
	/**
	 * send message
	 * @param msg
	 * @return if success - true, fail - false
	 */
	public boolean sendMessage(String msg){
		boolean bResult = false;
		
		// 테이블과 Socket 접속이 끊겨 있음
		if(!isSocketAlive){
			myActivity.ToastMsg("테이블과 연결이 끊겼습니다.");
			return bResult;
		}
		
		if(bufferWriter!=null){
			try {
				bufferWriter.write(msg+"\n");
				bufferWriter.flush();
				
				bResult = true;
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
		
		return bResult;
	}
}
