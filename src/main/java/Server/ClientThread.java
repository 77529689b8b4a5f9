/*
 * Runs one socket connection to a server and turns the lines it receives into calls on MyActivity.
 * The constructor wraps the socket's streams and starts a timer that reports MyActivity.finalTime
 * every five seconds. run then blocks in listen, which reads lines and posts each one onto the
 * main looper, where "@200|" commands start, stop or call tables, or show a toast. When the stream
 * ends, listen cancels the timer and closes the socket; setting isFinish stops the timer at its
 * next tick.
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

public class ClientThread extends Thread {
	public MyActivity myActivity;
	BufferedReader bufferR;
	BufferedWriter bufferW;
	
	Timer schTimer;
	
	public Socket client;
	public boolean isFinish = false;

	public  ClientThread(MyActivity activity, Socket sc) {
		try {
			myActivity = activity;
			
			// 생성자에서 생성되는 스트림들
			client = sc;
			isFinish = false;
			
			bufferR = new BufferedReader(new InputStreamReader(client.getInputStream()));
			bufferW = new BufferedWriter(new OutputStreamWriter(client.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			// Returning here leaves bufferR null and no timer scheduled, which run checks before
			// listening.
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
						// Runnable has no cancel(), so this call goes to the enclosing TimerTask,
						// and no further ticks run.
						if(isFinish) { cancel(); return; }
						
						String sMsg = "GAMETIME|" + String.valueOf(myActivity.finalTime);
						myActivity.SendServerMessage(sMsg);
					}
				});
			}
		};
		
		schTimer = new Timer();
		// 즉시 시작하고 5초마다 Refresh
		schTimer.schedule(checkConnect, 0, 5000);
	}

	public void send(String msg) {
		System.out.println("전송");
		try {
			System.out.println("data:"+msg);
			// Lines end with a newline, the framing that readLine expects. A write failure is only
			// printed and is not reported to the caller.
			bufferW.write(msg+"\n");
			bufferW.flush(); 
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	public void listen(){
		try {
			while (true) {
				String sMsg = bufferR.readLine();
				if (sMsg == null || this.isInterrupted()) break;        // 전달 받은 문자값을 null 체크
				
				final String msg = sMsg;
        		if (msg == null || msg.equals("null")) break;

        		if(msg.length() >= 5){
					final Handler mHandler = new Handler(Looper.getMainLooper());
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if(msg.substring(0, 5).equals("@200|"))
							{
								String sMessage = msg.substring(5);
								String sCmd = "";

								// The whole line is split on "|": "@200|T1|COMEON|3" gives
								// ["@200","T1","COMEON","3"], so sCmd is "COMEON" and CallTable
								// gets "3". A line with fewer than three fields leaves sCmd empty
								// and falls to the toast.
								String[] sParam = msg.trim().split("\\|");

								if(sParam.length > 2) sCmd = sParam[2];

								if(!sCmd.equals("STARTGAME")
								&& !sCmd.equals("PAUSEGAME"))
								{
									if(sCmd.equals("STOPGAME"))
									{
										myActivity.StopGame();
									}
									else if(sCmd.equals("COMEON")
											|| sCmd.equals("RESETTABLE"))
									{
										if(sParam.length > 3) myActivity.CallTable(sParam[3]);
									}
									else
									{
										// Message Body
										MyActivity.mToast.setText(sMessage);
										MyActivity.mToast.show();
									}
								}
								else
								{
									myActivity.PlayGame();
								}
							}
						}
					});
				}
			} // While END
		} catch (IOException e) {
			e.printStackTrace();
			// Only this error path calls ClientClose; a clean end of stream just falls through to
			// finally.
			myActivity.ClientClose();
			
		} finally {
			System.out.println("Client Thread is dead!");

			schTimer.cancel();
			
			// 소켓이 연결되어 있으면 close
			if(client.isConnected()){
				try {
					System.out.println("Client Socket Close!");
					client.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void run() {
		super.run();
		if(bufferR == null) {		// 생성자에서 스트림을 열지 못함
			myActivity.ClientClose();
			return;
		}
		listen();
	}
}
