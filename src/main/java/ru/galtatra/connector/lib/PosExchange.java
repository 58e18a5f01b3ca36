package ru.galtatra.connector.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import ru.galtatra.communication.ICommunication;
import ru.galtatra.communication.android.Bluetooth;
import ru.galtatra.communication.android.TcpClient;
import ru.galtatra.communication.android.USBFactory;
import ru.galtatra.connector.lib.SAParam.ID;
import ru.galtatra.connector.utils.Utils;

@SuppressLint("InlinedApi")
public class PosExchange extends AsyncTask<SAParam, PosExchange.Progress, PosExchange.Result>
{
	public static final String Version = "2.0.15.0";
	private static final byte STX = '\u0002';
	private static final byte SOH = '\u0001';
	private static final byte EOT = '\u0004';
	private static final byte ACK = '\u0006';
	private static final byte NAK = '\u0015';
	private static final String SAVersion = "2";
	
	private static int connectTimeout = 30;
	private static int recvTimeout = 60;
	private static int ackTimeout = 5;
    private static int ackCount = 3;
	
	public enum LogMode {
        DISABLED           (0),
        ERROR              (1),
        ADVANCED           (2),
        DEBUG              (3);

        private final int value;
        private LogMode(int value) {
            this.value = value;
        }
        public int getValue() {
            return value;
        }
	};
	
	public static enum ParameterId
	{
	    CONNECT_TIMEOUT,  // param2 - int, timeout in sec >= 5 && <= 1200
	    RECEIVE_TIMEOUT,  // param3 - int, timeout in sec >= 5 && <= 1200	           
	    ACK_TIMEOUT,      // param4 - int, timeout in sec >= 5 && <= 30	           
	    ACK_COUNT,        // param5 - int, count >= 1 && <= 5	    
	    LOG_MODE,         // param6 - LogMode
	    CALLING_ACTIVITY, // param7 - Activity - ref for logging File
	    CALLING_CONTEXT,  // param8 - Context - ref mail logging 
	    FILE_PATH,        // path for running file
	}
	 
	public enum Result
	{
		PROCESSING,                    
		DONE,                        // operation successfully done 
		ERROR,                        // others unspecified errors 
		BT_ADAPTER_NOT_FOUND,        // device bluetooth are not support 
		BT_ADAPTER_DISABLED,        // device bluetooth adapter not enable 
		BT_NOT_PAIRED_DEVICES,        // no bluetooth devices 
		BT_DEVICE_NOT_FOUND,        // specified bluetooth device not found 
		DEVICE_CONNECT_ERROR,        // connect error to bluetooth or tcp/ip device 
		SEND_ERROR,                    // send data to device error 
		READ_ERROR,                    // read data from device error 
		NAK_ERROR,                    // bad receied NAK answer from all attemps 
		CRC_ERROR,                    // bad CRC information
		PACKET_ERROR,                // packet not acceptable data 
		USB_DEVICE_NOT_FOUND,       // specified USB device not found
		USB_DEVICE_ERROR,            // connect/disconnect error or support usb devices
	}
	
	public static enum Progress
	{
	    CONNECTING,
	    CONNECTED,
	    DISCONNECTING,
	    DISCONNECTED,
	    SENDING,
	    RECEIVING,
	}
	
	public interface IAsynHandler
	{
	  public void OnDone(Result info);
	  public void OnProgress(Progress info);
	}
	
	private boolean confirmOperation = true;
	private static ConfirmOperationData confirmOperationData;
	private byte[] receivedData = null;

	private IAsynHandler handler = null;
	private static ICommunication device;
	private Object sync = new Object();
	private Result res;
	private SAParam response;

	private PosExchange()
	{
		Utils.e(Version);
		if (confirmOperation && (confirmOperationData == null)) {
			confirmOperationData = ConfirmOperationData.loadConfirmOperation();
		}
	}
	
	public PosExchange(Context activity, SAParam parameters, IAsynHandler handler) throws IllegalArgumentException, SecurityException {
		this();

		checkSAParam(parameters);
		
		PosExchange.device = USBFactory.getCommunication(activity, null);
		initDevice(handler); 
		startExchange(parameters);		
	}
	
	public PosExchange(String bluetooth, SAParam parameters, IAsynHandler handler) throws IllegalArgumentException, SecurityException
	{
		this();

		checkSAParam(parameters);

		if (bluetooth == null || bluetooth.isEmpty())
		{
			Utils.e("bluetooth parameter not valid");
			throw new IllegalArgumentException("bluetooth parameter not valid");
		}

		PosExchange.device = Bluetooth.getBluetooth(bluetooth);
		initDevice(handler); 
		startExchange(parameters);
	}
	
	public PosExchange(String ipAddress, int ipPort, SAParam parameters, IAsynHandler handler) throws IllegalArgumentException
	{
		this();

		checkSAParam(parameters);

		if (ipAddress == null || ipAddress.isEmpty())
		{
			Utils.e("ipAddress parameter not valid");
			throw new IllegalArgumentException("ipAddress parameter not valid");
		}
		else if (ipPort <= 0 || ipPort > 0xFFFF)
		{
			Utils.e("ipPort parameter not valid");
			throw new IllegalArgumentException("ipPort parameter not valid");
		}
		else {
			Utils.a("PosExchange " + ipAddress + String.format(":%d",ipPort));
		}
		
		PosExchange.device = new TcpClient(ipAddress, ipPort);
		initDevice(handler);
		startExchange(parameters);
	}

	private void checkSAParam(SAParam parameters) throws IllegalArgumentException
	{
		if (parameters == null || parameters.isEmpty())
		{
			Utils.e("SAParam parameter not valid");
			throw new IllegalArgumentException("SAParam parameter not valid");
		}
	}

	private Result connect()
	{
		Result rc = Result.ERROR;

		publishProgress(Progress.CONNECTING);
		
		if (device.open(null) != 0)
		{
		  	device.getError();
	    
		    switch (device.getDeviceType())
		    {
		      case BLUETOOTH:
		      	rc = Result.BT_DEVICE_NOT_FOUND;
		      break; 
		      case TCPIPTYPE:
		      	rc = Result.DEVICE_CONNECT_ERROR;
		      break; 
		      case USBTYPE:
		  	      rc = Result.USB_DEVICE_ERROR;
			      break; 
		    }
		     
		    publishProgress(Progress.DISCONNECTING);
		} else {
			byte[] tmp =new byte[1024];
			Utils.d("Clear buffer");
			while (device.read(tmp)> 0) {}
			publishProgress(Progress.CONNECTED);
			rc = Result.DONE;
		}	 
		return rc;
	}

	private void disconnect()
	{
		Utils.a("PosExchange disconnecting");
		publishProgress(Progress.DISCONNECTING);
		endOfTransmission();
		device.close();
		Utils.a("PosExchange disconnected");
		publishProgress(Progress.DISCONNECTED);
	}

	@SuppressWarnings("unused")
	@Override
	protected Result doInBackground(SAParam... saparam)
	{
		Utils.d("doInBackground started");
		Result res = Result.ERROR;
		SAParam outpacket = new SAParam();

		String terminalID = null; 
		String terminalIDFrom = null; 
		try {
			if (!saparam[0].isEmpty()) {
				
				terminalIDFrom = saparam[0].getString(ID.SAF_TERMINAL_ID);
				addDCInfo (saparam[0]); 
				
				if (confirmOperation && !saparam[0].isEmpty(ID.SAF_TERMINAL_ID)) {
					
					Utils.e("confirmOperationData is " + confirmOperationData);
					if (confirmOperationData!= null) {
						saparam[0].putString(ID.SAF_SETT_CRED_VOID_CNT, confirmOperationData.slipNumber);
						saparam[0].putString(ID.SAF_SETT_DEB_VOID_CNT, confirmOperationData.termResponseStatus);
					} else {
						saparam[0].putString(ID.SAF_SETT_CRED_VOID_CNT, "0");
						saparam[0].putString(ID.SAF_SETT_DEB_VOID_CNT, "0");
					}
				}
				
				Utils.a("SEND data to terminal", saparam[0]);
				res = send(saparam[0]);
			} else {
				res = Result.ERROR;
			}
				
			if (res == Result.DONE) {
				
				CustomCommand cmd = new CustomCommand();
				// stays ERROR if cancelled before anything is received
				res = Result.ERROR;
				
				while (!isCancelled() && (res = recv(outpacket)) == Result.DONE) {
					String operId = outpacket.getString(ID.SAF_OPER_ID);
					if (operId == null) {
						// SAF_OPER not find stop recv and send
						break;
					}
					else if (operId.equals("21")) {
						// wait state continue
						Utils.d("Wait packet");
					} else if (operId.equals("63")) {
						// custom command processed this
						String custom_cmd_mode2 = outpacket.getString(ID.SAF_CMD_MODE2);
						if (custom_cmd_mode2 == null) {
							// SAF_CMD_MODE2 not find, keep receiving
							Utils.e("CustomCommand.Execute: "+ ID.SAF_CMD_MODE2.toString() + " is empty.");
							continue;
						}
						else if (custom_cmd_mode2.equals("16") || custom_cmd_mode2.equals("17") || custom_cmd_mode2.equals("18")) {
							res = send(cmd.Execute(outpacket));
							if (res != Result.DONE) {
								// send error stop recv and send
								break;
							}
						}
						else {
							// receive unknown command or void operatiov stop recv and send 
							break;
						}
					} else {
						// other operation  stop recv and send
						break;
					}
				}
				// free resource for command
				cmd.Release();
			}
				
			synchronized(sync) {			        	
				this.res = res;
				if (res == Result.DONE) {
					this.response = outpacket;			        		
				} else {
					this.response = null;
				}
			}
		}
		catch (Exception ex)
		{
			res = Result.ERROR;
			synchronized(sync) {
				this.res = res;
			}
			Utils.d("Error ");
			for (StackTraceElement trace: ex.getStackTrace()) {
				Utils.e(trace.toString());
			}
		}

		if (confirmOperation) {
			if (confirmOperationData != null) {
				ConfirmOperationData.deleteConfirmOperation();
			}
			if (response != null) {
				terminalID = response.getString(ID.SAF_TERMINAL_ID);
				String slipNumber = response.getString(ID.SAF_SETT_CRED_VOID_CNT);
				Utils.e("Gets tid slip " + terminalID + " " + slipNumber);
				if (terminalID == null || terminalID.isEmpty()) {
					terminalID = null;
				}
				if (slipNumber == null || slipNumber.isEmpty()) {
					slipNumber = "0";
				}

				confirmOperationData = new ConfirmOperationData(terminalID, slipNumber, "1");
			} else {				
				if (terminalIDFrom != null && !terminalIDFrom.isEmpty()) {
					terminalID = terminalIDFrom;
				}				
				confirmOperationData = new ConfirmOperationData(terminalID, "0", "0");
			}				
			ConfirmOperationData.saveConfirmOperation(confirmOperationData);
		}

		Utils.d("doInBackground finished");
		return res;
	}
	
	private void endOfTransmission()
	{
		if (device.isOpen())
		{
			byte[] tmpBuff = new byte[] {ACK};
			try
			{
				if (ackCount > 1) {
				  for (int count = ackCount-1; count > 0; count --) {
					  Thread.sleep(200);
					  Utils.d("sending ACK");
					 device.write(tmpBuff);
				  }
				}
				Utils.d("sending EOT");
				tmpBuff[0] = EOT;
				device.write(tmpBuff);
			}
			catch(InterruptedException e) { }
			catch (Exception e)
			{
				Utils.d("error end of transmission " + e.getMessage());
			}
		}
	}
	
	public SAParam GetResponse() {
	    synchronized(sync) {
	      return this.response;
	    }
	}
	
	public Result GetResult() {
		synchronized(sync) {
			return this.res;
		}
	}

	private void initDevice(IAsynHandler handler)
	{
		if (device == null)
		{
			Utils.e("Device not valid");
			throw new IllegalArgumentException("Device not valid");
		}
		device.init(null);
		this.handler = handler;
		ConfirmOperationData.setFilePath(Utils.getFilePath());
		synchronized (sync) {
			this.res = Result.PROCESSING;
			this.response = null;
		}
	}

	@Override
	protected void onCancelled()
	{
		Utils.a("PosExchange Cancelled");
		disconnect();
	}

	@Override
	protected void onPostExecute(Result result)
	{
		Utils.a("PosExchange.Result " + result.toString());
		if (result == Result.DONE)
			Utils.a("PosExchange.response", GetResponse());
		if (handler != null)
			handler.OnDone(result);
			Utils.d("onPostExecute disconnect");	
		disconnect();
		
	}
	
	@Override
	protected void onProgressUpdate(PosExchange.Progress... values)
	{
		if(handler != null) handler.OnProgress(values[0]);
	}
	
	private Result recv(SAParam packet)
	{
		int i = 0;
	    byte[] tmpBuff;
	    byte[] returnBuff = null;
	    byte[] multiPacketBuff = null;
	    int temp, recvLen = 0;
	    Utils.d("receiving...");

	    Result res = Result.ERROR;

	    long timeout = System.currentTimeMillis() + (recvTimeout * 1000);
	    publishProgress(Progress.RECEIVING);
	    
	    while (timeout > System.currentTimeMillis() && !isCancelled())
	    {
	        // read data from device or receive buff
	    	tmpBuff = new byte[1024 * 4];
	        if (receivedData == null)
	          recvLen = device.read(tmpBuff);
	        else
	        {
	          Utils.d("Read double Packet");
	          System.arraycopy(receivedData, 0, tmpBuff, 0, temp = receivedData.length);
	          recvLen = temp;
	          receivedData = null;
	        }
	        if (recvLen > 0 || (returnBuff != null && returnBuff.length > 0))
	        {
	            // check appends data
	            if (recvLen > 0)
	            {
	                Utils.d("read("+recvLen+") byte");
	                // new buff
	                if (returnBuff == null)
	                {
	                    returnBuff = new byte[recvLen];
	                    System.arraycopy(tmpBuff,0, returnBuff, 0, recvLen);
	                }
	                else
	                {
	                    // append
	                    byte[] tmp = new byte[returnBuff.length + recvLen];
	                    System.arraycopy(returnBuff,0, tmp, 0, returnBuff.length);
	                    System.arraycopy(tmpBuff,0, tmp, returnBuff.length, recvLen);
	                    returnBuff = tmp;
	                }
	            }
	            // find STX or SOH
	            for (i = 0; i < returnBuff.length; i++)
	                if (returnBuff[i] == STX || returnBuff[i] == SOH)
	                    break;
	            if (i >= returnBuff.length)
	                continue;        // not find stp received data
	            
	            boolean flagByte = (returnBuff[i] == SOH ? true : false);
	            
	            // remove leading garbage
	            if (i > 0)
	            {
	                tmpBuff = new byte[returnBuff.length - i];
	                System.arraycopy(returnBuff, i, tmpBuff, 0, returnBuff.length - i);
	                returnBuff = tmpBuff;
	            }
	            if (returnBuff.length <= 5)
	                continue;       // not correct packet size
	            // calc size data
	            int dataLen = Utils.BinToInt(returnBuff,1,2);
	            if (returnBuff.length < dataLen + 5)
	                continue; // not need data skip receive
	            // calc crc
	            byte crc1 = (byte)(returnBuff[dataLen+4] & 0xFF);
	            byte crc2 = (byte)(returnBuff[dataLen+3] & 0xFF);
	            Utils.Crc16(returnBuff, 0, dataLen+3, dataLen+3);
	            if (crc1 == (byte)(returnBuff[dataLen+4] & 0xFF) &&
	                    crc2 == (byte)(returnBuff[dataLen+3] & 0xFF))
	            {
	                // all is good - send ACK and folow
	                tmpBuff = new byte[] {ACK};
	                device.write(tmpBuff);
	                
	                if (!flagByte) {
	                	try {
		                	packet.init(returnBuff, 3, dataLen);
			                if (returnBuff.length > (dataLen+5))
			                {
			                    receivedData = new byte[returnBuff.length-(dataLen+5)];
			                    System.arraycopy(returnBuff, dataLen+5, receivedData, 0, returnBuff.length-(dataLen+5));
			                    Utils.d("double Packet");
			                }
			                res = Result.DONE;
	                	} catch (Exception ex) {
	                		Utils.e(ex.toString());
	                		res = Result.PACKET_ERROR;
	                	}
	                } else {
		                Utils.d("multi packet");
		                
		                // SOH - has trailer ADD_AMOUNT and NOT_USED fields
		                int dataTrailLen = Utils.BinToInt(returnBuff, 3, 2);
		                
		                try {
		                	SAParam trailerPacket = new SAParam();
		                	trailerPacket.init(returnBuff, 5, dataTrailLen);
		                	// check tailer data
		                	String count = trailerPacket.getString(ID.SAF_TRX_ADD_AMOUNT);
		                	if (count == null || count.isEmpty() || (Integer.parseInt(count) != 1 && Integer.parseInt(count) != 2)) {
		                		res = Result.PACKET_ERROR;
		                		break;
		                	}
		                	
		                	String not_used = trailerPacket.getString(ID.SAF_02_NOT_USED);
		                	if (not_used == null || not_used.isEmpty()) {
		                		res = Result.PACKET_ERROR;
		                		break;
		                	}
	                	
		                	// append packet
		                	int newArrayLen = dataLen - dataTrailLen - 2;
		                	if (multiPacketBuff != null) {
		                		tmpBuff = new byte[multiPacketBuff.length + newArrayLen];
		                    	System.arraycopy(multiPacketBuff, 0, tmpBuff, 0, multiPacketBuff.length);
		                    	System.arraycopy(returnBuff, dataTrailLen + 5, tmpBuff, multiPacketBuff.length, newArrayLen);
		                    } else {
		                    	tmpBuff = new byte[newArrayLen];
		                    	System.arraycopy(returnBuff, dataTrailLen + 5, tmpBuff, 0, newArrayLen);
		                    }	        
		                	multiPacketBuff = tmpBuff;
		                		
		                	if( Integer.parseInt(not_used) == 0) {
		                		// full packet dataReceive
		                		try {
		                			packet.init(multiPacketBuff, 0, multiPacketBuff.length);
		                			res = Result.DONE;
		                		} catch (Exception ex) {
		                			Utils.e(ex.toString());
		                			res = Result.PACKET_ERROR;
		                		}
		                		break; 
		                	} else {
		                		timeout = System.currentTimeMillis() + (recvTimeout * 1000);
		                		// trim first packet
		                		if (returnBuff.length > (dataLen+5))
		                		{
		                			tmpBuff = new byte[returnBuff.length-(dataLen+5)];
		                			System.arraycopy(returnBuff, dataLen+5, tmpBuff, 0, returnBuff.length-(dataLen+5));
		                			returnBuff = tmpBuff;
		                		} else {
		                			returnBuff = null;
		                		}
		                		// wait for the next part
		                		continue;
		                	}
		                } catch (Exception ex) {
		                	Utils.e(ex.toString());
		                	res = Result.PACKET_ERROR;
		                	break; 
		                }
	                }
	            }
	            else
	                res = Result.CRC_ERROR; // crc is bad
	            break;
	        }
	    }

	    if(returnBuff!=null)
	    	Utils.d("receved", returnBuff);
	    if(multiPacketBuff!=null)
	    	Utils.d("receved multi packet", multiPacketBuff);
    	if (res != Result.DONE)
    		Utils.e("recv error");
	    return res;
	}
	
	private Result send(SAParam packet) {
	    Result res = Result.ERROR;
	    int dataLen = 0;
	    byte[] packetData = null;
	    dataLen = packet.getSize();
	    if (dataLen > 0)
	    {
	        packetData = new byte[dataLen + 5];
	        packetData[0] = STX;
	        packetData[1] = (byte)(dataLen & 0xFF);
	        packetData[2] = (byte)((dataLen >> 8) & 0xFF);
	        try {
	        	packet.getBytes(packetData, 3);
	        } catch (Exception ex) {
	        	packetData = null;
	        	Utils.e(ex.toString());
	        }
	        if (packetData != null)
	            Utils.Crc16(packetData, 0, dataLen+3, dataLen+3);
	    }
	    if (packetData != null)
	    {
	        // ok data prepared
	        for (int i = 0; i < 3; i++)
	        {
	            res = sendData(packetData);
	            if (res != Result.NAK_ERROR)
	                break;    
	        }
	        if (res != Result.DONE) {
	        	Utils.d("send result error disconnect");
	        	disconnect();
	        }
	    }
	    return res;
	}
	

	private Result sendData(byte[] buff)
	{
		Utils.d("sending...");
		Result res = Result.ERROR;
		byte[] tmpBuff;
		int nRes = 0;
			
		publishProgress(Progress.SENDING);
			
	    // send command
		boolean sendOK = false;
			
		if (!device.isOpen())
		{
	    	nRes = (res = connect()) == Result.DONE ? 0 : -1;
	    	if (nRes == 0)
	    	{
	    		res = Result.ERROR;
	    		Utils.d("sending", buff);
	    		if (device.write(buff) != buff.length)
	    		{
	    			Utils.d("send error disconnect");
	    			disconnect();
	    			nRes = -1;
	    			res = Result.SEND_ERROR;
	    		}
	    		else
	    			sendOK = true;
	    	}
	    }
	    else
	    {
	    	Utils.d("sending", buff);
	    	if (device.write(buff) != buff.length)
	    	{
	    		Utils.d("send error 2 disconnect");
	    		disconnect();
	    		nRes = (res = connect()) == Result.DONE ? 0 : -1;
	    		if (nRes == 0)
	    		{
	    			res = Result.ERROR;
	    			Utils.d("sending", buff);
	    			if (device.write(buff) != buff.length)
	    			{
	    				Utils.d("send error 3 disconnect");
	    				disconnect();
	    				res = Result.SEND_ERROR;
	    			}
	    			else
	    				sendOK = true;
	    		}
	    	}
	    	else
	    		sendOK = true;
	    }

		 if (sendOK)
		 {
			//
			 // send Ok - wait ACK answer
			 //
			 Utils.d("sending... wait ACK");
			 boolean fAckExit = false;
			 tmpBuff = new byte[] {0};
			 long timeout = System.currentTimeMillis() + (ackTimeout * 1000);
			 while (timeout > System.currentTimeMillis() && !isCancelled())
			 {
			 	try
			 	{
			 		if ((nRes = device.read(tmpBuff)) > 0)
				 	{
					 	Utils.d("Read("+nRes+") = "+tmpBuff[0]);
			 		 	if (tmpBuff[0] == ACK || tmpBuff[0] == NAK)
			 		 	{
			 		 		fAckExit = true;
			 		 		break;
			 		 	}
				 	}
			 	}
			 	catch (Exception ex)
			 	{
			 		Utils.e(ex.toString());
			 		fAckExit = true;
			 		break;
			 	}
			 }

			 if (fAckExit)
			 {
				 if (tmpBuff[0] == ACK) {
					 Utils.d("received ACK");
					 res = Result.DONE;
				 }
			 	else if (tmpBuff[0] == NAK)
			 	{
			 		Utils.e("received NAK");
			 		res = Result.NAK_ERROR;
			 	}
			 }
		 }
		 if (res != Result.DONE) {
			 Utils.e("send error");
		 }
		 return res;
	}

	private void startExchange(SAParam parameters) {
		Utils.d("Build.VERSION.SDK_INT: " + Integer.toString(Build.VERSION.SDK_INT));
		if (Build.VERSION.SDK_INT >= 11)
            executeOnExecutor(PosExchange.THREAD_POOL_EXECUTOR, parameters);
        else
            execute(parameters);
	}

	public static int GetParameter(ParameterId id) throws IllegalArgumentException
	{
		int rc;

		if (id == ParameterId.CONNECT_TIMEOUT)
			rc = connectTimeout;
		else if (id == ParameterId.RECEIVE_TIMEOUT)
			rc = recvTimeout;
		else if (id == ParameterId.ACK_TIMEOUT)
			rc = ackTimeout;
		else if (id == ParameterId.ACK_COUNT)
			rc = ackCount;
		else if (id == ParameterId.LOG_MODE)
			rc = 0;
	    else if (id == ParameterId.CALLING_ACTIVITY)
		 	rc = 0;
		else
			throw new IllegalArgumentException("parameter not valid");
		return rc;
	}
	
	public static void LogClear() {
		Utils.LogClear();
	}
	
	public static void LogToEmail(String[] emails) throws IOException {
		Utils.LogToEmail(emails);
	}
	
	public static void LogToFile(String filePath) throws IOException {
		Utils.LogToFile(filePath);
	}	
	
	public static void SetParameter(ParameterId id, Object param2) throws IllegalArgumentException
	{
		boolean valid = true;

		if (id == ParameterId.CONNECT_TIMEOUT)
		{
			if (!(param2 instanceof Integer) || ((int)param2 < 5 || (int)param2 > 1200))
				valid = false;
			else
				connectTimeout = ((Integer) param2).intValue();
		}
		else if (id == ParameterId.RECEIVE_TIMEOUT)
		{
			if (!(param2 instanceof Integer) || ((int)param2 < 5 || (int)param2 > 1200))
				valid = false;
			else
				recvTimeout = ((Integer) param2).intValue();
		}
		else if (id == ParameterId.ACK_TIMEOUT)
		{
			if (!(param2 instanceof Integer) || ((int)param2 < 5 || (int)param2 > 30))
				valid = false;
			else
				ackTimeout = ((Integer) param2).intValue();
		}
		else if (id == ParameterId.ACK_COUNT)
		{
			if (!(param2 instanceof Integer) || ((int)param2 < 1 || (int)param2 > 5))
				valid = false;
			else
				ackCount = ((Integer) param2).intValue();
		}
		else if (id == ParameterId.LOG_MODE)
		{
			LogMode mode;
			
			if (!(param2 instanceof LogMode) || (mode = (LogMode)param2).getValue() < LogMode.DISABLED.getValue() || mode.getValue() > LogMode.DEBUG.getValue())
				valid = false;
			else
				Utils.LogSetMode(mode);
		}
	    else if (id == ParameterId.CALLING_ACTIVITY)
		{
			if (!(param2 instanceof Activity))
				valid = false;
			else
				Utils.LogSetActivity((Activity)param2);
		}
	    else if (id == ParameterId.CALLING_CONTEXT)
		{
			if (!(param2 instanceof Context))
				valid = false;
			else
				Utils.LogSetContext((Context)param2);
		}
	    else if (id == ParameterId.FILE_PATH)
	    {
	    	File file = null;
	    	if (param2 instanceof File) {
	    		file = (File)param2;
	    	} else if (param2 instanceof String) {
	    		file = new File((String) param2);
	    	} else
				valid = false;
	    	if (file != null) {
	    		Utils.setFilePath(file);
	    	}
	    }
	    else
			valid = false;
	    
		if (!valid)
			throw new IllegalArgumentException("parameter not valid");
	}
	
	private boolean addDCInfo (SAParam param)
	{
		boolean fDCInfo = false;
		try
		{
			ESAOper oper = ESAOper.valueOf(Integer.parseInt(param.getString(SAParam.ID.SAF_OPER_ID)));
			switch (oper)
			{
				case SAO_SALE:
				case SAO_CASH:
				case SAO_REFUND:
				case SAO_COMPLETE:
				case SAO_MAIL_ORDER:
				case SAO_RETURN:
				case SAO_SERVICES:
				case SAO_SETTLEMENT:
				case SAO_PAYMENT:
					fDCInfo = true;
				break;
				case SAO_CUSTOMIZED :
					String cmm2 = param.getString(SAParam.ID.SAF_CMD_MODE2);
					if (cmm2.equals("20") || cmm2.equals("21"))
						fDCInfo = true;
				break;
				default:
				break;					
			}
			if (fDCInfo)
			{
				String modelno = param.getString(SAParam.ID.SAF_MODELNO);
				if (modelno != null && !modelno.isEmpty())
					modelno += "^CON:SW:DCA;2.0.15.0;SA:;2;";
				else
					modelno = "CON:SW:DCA;2.0.15.0;SA:;2;";
				param.putString(SAParam.ID.SAF_MODELNO, modelno);
			}
		}
		catch (NumberFormatException nfe)
		{}
	    return fDCInfo;
	}
	
	public enum ESAOper {
	    SAO_NULL                        (0),// NULL   operation  
	    SAO_SALE                        (1),
	    SAO_CASH                        (2),
	    SAO_REFUND                        (3),
	    SAO_VOID                        (4),
	    SAO_VOID_CASH_OLD               (5),
	    SAO_VOID_REFUND_OLD             (6),
	    SAO_SALE_OFFLINE_OLD            (7),
	    SAO_CASH_OFFLINE_OLD            (8),
	    SAO_REFUND_OFFLINE_OLD          (9),
	    SAO_VOID_SALE_OFFLINE_OLD       (10),
	    SAO_VOID_CASH_OFFLINE_OLD       (11),
	    SAO_VOID_REFUND_OFFLINE_OLD     (12),
	    
	    SAO_BALANCE                     (13), //транзакция запроса остатка средств, расширенный режим работы
	                                    //Рассматривается как запрос sale нулевой суммы
	    SAO_AUTHORIZATION                (14), //транзакция авторизации карты
	    SAO_PRE_AUTHORIZATION           (15), //транзакция предавторизации карты
	    SAO_COMPLETE                    (16), //транзакция завершения авторизации
	    SAO_BALANCE_OFFLINE_OLD         (17),
	    SAO_TRANSACTION_LOG             (18),//Только для терминалов без приемника чеков!!!                                     
	    SAO_TOP_UP                      (19),// Данная операция эмулируется следующими платежными операциями
										//SAO_CASH         "Пополнение карт лояльности" 
										//SAO_REFUND       "Возврат перевода средств с карты"
	    SAO_20_NOT_USED                 (20),
	    SAO_WAIT                        (21),//транзакция проверки состояния операции неоднозначного завершения
	    SAO_MAIL_ORDER                  (22),//tRequest (транзакция почтового заказа - используется для расчетов с помощью телефонных ваучеров)
	    SAO_VOID_MAIL_ORDER_OLD         (23),//транзакция отмены почтового заказа (методические указания):- отменяет последнюю транзакцию для тек. операционного дня. Последняя транзакция д.б. по этому же счету, быть операцией SAO_MAIL_ORDER - код возврата 00- повторная отмена — код возврата 3- код возврата 16, отмена операции превышает ограничение, установленное администратором
	    SAO_LOGON                       (24),//транзакция утверждения сверки итогов (это не фактическая транзакция) -эта операция инициирует печать итогов сверки
	    SAO_LOGOFF                      (25),//транзакция окончания сверки итогов
	    SAO_TEST_CONNECTION             (26), //транзакция проверки связи
	    
	    SAO_27_NOT_USED                 (27),// NULL операции
	    
	    SAO_VOID_PRE_AUTHORIZATION_OLD  (28),//транзакция отмены предавторизации
	    SAO_RETURN                      (29),//транзакция возврата товара:- возможна отмена, если тек. операцион. день не завершен- возможно повторение. Проверяет последнюю операцию возврата товара, которая д.б. по этому же счету и отменяет ее.- при корректном завершении транзакции меняет значение счетчика операций для счетов, которые д.б. одинаковы
	    SAO_VOID_COMPLETE_OLD           (30),//транзакция отмены завершения предавторизации
	    SAO_SESSION_OPEN                (31),
	    SAO_SET_SESSION_KEY             (32),
	    SAO_SESSION_CLOSE               (33),
										// SAF для безопасного обмена
	    SAO_SEND_DATA_CRYPT             (34),
	    SAO_FILE_OPEN                   (35),
	    SAO_FILE_SIZE                   (36),
	    SAO_FILE_WRITE                  (37),
	    SAO_FILE_READ                   (38),
	    SAO_FILE_CLOSE                  (39),
	    SAO_DIR_CLEAR                   (40),
										/// SAF для электронного журнала кассовых операций
										// SAF для установки текущей даты-времени в файле
	    SAO_MESSAGE                     (41),// SAF для вывода на экран сообщений
	    SAO_FILE_SEEK                   (42),// SAF для перехода к указанной записи в файле 
	    SAO_FILE_SET_DATE_TIME        (43),
	    SAO_CALC_MAC                    (44),// SAF для вычисления MAC                                         
	    SAO_GET_PIN                     (45),// SAF для запроса пинкода без взаимодействия с карта     
										
	    /// Следующие SAОшки к ESU не имеют отношения, но же надо занумеровать
	    SAO_UNLOAD_CRYPTOGRAMM          (46),// транзакция выгрузки криптограмм                          
	    SAO_SALE_CASH                   (47),//транзакция
	    SAO_SALE_CASH_OFFLINE_OLD       (48),
	    SAO_SERVICES                    (49),//транзакция дополнительных услуг
										//Только для терминалов без приемника чеков!!!
										//Данная операция эмулируется платежной операцией 
										//SAO_CASH на счете кассы
	    SAO_SERVICES_OFFLINE_OLD        (50),
										//транзакция Обмен данными по протоколу S_PROT
										//ID = ‘ PRT ‘(шестнадцатеричное)
										//Параметр SAF_TRX_LINE является необязательным
										//Если он не определен, то обмен идет с имеющимися ключами.
										//Если он определен, то с параметром должен быть определен и
										//тег SAF_MODELNO. Имя файла в SAF_TRX_LINE обязательно. 
										//Если файла нет, команда вернет ошибку 41.
										//При пустом SAF_MODELNO будет произведена загрузка ключей 
										//из переданного файла
	    SAO_EXCHANGE55                  (51),
	    SAO_FORCED_REQUEST              (52), // неоднозначного завершения. Пользователь выбирает “Прервать” или “Выполнить”. 

	    SAO_REVERSAL                    (53),// транзакция аннулирования

										// SAF для работы с файлами
	    SAO_FILE_DEL                    (54),// SAF для удаления файла
	    SAO_FILE_FIND                   (55),// SAF для поиска файла
	    SAO_FILE_RENAME                 (56),//  SAF для переименования файла
	    SAO_GET_TRACK                   (57),// SAF для запроса второй дорожки без взаимодействия с хостом 
	                                    
	    SAO_BILLING_PAYMENT_AUTHORIZATION (58),// транзакция начала санкционированная авторизация (LPT)
	    SAO_SETTLEMENT                    (59),// транзакция сведения итогов:- возможно повторение.- проверяет состояние транспорта (если транспорт не готов, ответ терминала — ненулевой) - только если терминал работает через выносной  пинпад- при корректном завершении транзакции меняет значение счетчика операций
	    SAO_MINI_STATEMENT                    (60),// транзакция краткий отчет по операциям со счета
	    SAO_PAYMENT        (61),//транзакция оплаты покупки певому лицу (LPT)
	    SAO_BILLING_PAYMENT  (62),//транзакция оплаты покупки первому лицу
	    SAO_CUSTOMIZED                (63),// транзакция специально разработанной не по стандарту пользовательской операции (зависит от поддержки со стороны терминала и сервера)                                
	                                                                                                
	    SAO_ENCRYPT_SETMODE           (64),//транзакция включения-выключения режима шифрования или кеширования операции
										// SAF для получения размера файла
	    SAO_SET_FILE_SIZE             (65),// SAF для корректуровки размера файла 
	    SAO_LOAD_KEYS                 (66),//транзакция загрузки ключей                                                                                           
	    SAO_PRE_AUTHORIZATION_MOTO    (67),//транзакция предавторизации с использованием преавторизированной операции в мотору (транзакция не проходит через хост)                    
	    SAO_COMPLETE_MOTO             (68),//Завершение операции предавторизации в мотору (транзакция НЕ проходит через хост) ID=API Mask(hex)                                      
	    SAO_START_LOAD_DEVICE         (69),// Подготовка терминала (включение режима – например, переход к SUB258 на Optiscan5000 или POS-сервер ожидает подключения устройства) 
	    SAO_CALC_DES                  (70),// SAF для вычисления MAC по стандарту DES                                                 
	    SAO_CREDIT_VOUCHER            (71),// транзакция зачисления на счет (вернуть деньги с ваучера)                               
	    SAO_XML_COMMAND               (72),// пересылка не рассматриваемых терминалом команд в XML формате (Нет поддержки в терминале - сервер не рассматривает как операцию) 
	    SAO_PIN_CHANGE                (73),//смена ПИНкода карты (Нет поддержки в терминале,)                                   
	    SAO_UNBLOCK_APPLICATION       (74),//разблокировка приложения на карте (Нет поддержки в терминале,)                                   
	    SAO_LOYALTY_PRG_REQUEST       (75),// транзакция опрос карты лояльности (Нет поддержки в терминале)                   
	    SAO_DYNAMIC_KEY_CHANGE        (76),//транзакция обновления динамических ключей сеанса (Нет поддержки в терминале)                       
	    SAO_GET_KEY_INFO              (77),//транзакция получения информации о ключах на инъекционном пинпаде (INS)                           
	    SAO_LOAD_PIN_KEY              (78),// загрузка и распределение по ячейкам PIN мастер ключей                                    
	    SAO_UNBLOCK_OFFLINE_PIN       (79),// разблокировка ПИН-а в offline режиме                                               
	    SAO_BILLING_PAYMENT_COMPLETE  (80), //завершение,проведение санкционированной оплаты (LPT)                                                                
	    SAO_GET_SAM_SERIAL_NUMBERS    (81),//транзакция получения списка серийных номеров SAM из пин-пада        
	    SAO_ACTIVATION_CARD           (82),//транзакция активации банковской карты        
	    SAO_RETURN_CARD               (83),//возврат банковской карты, необходим для банков, требующих чтения номера банковской карты       
	    SAO_COUNT                     (84);                                                                                                   

		
	    private final int value;
	    private ESAOper(int value) {
	        this.value = value;
	    }
	    public int getValue() {
	        return value;
	    }
	    public static ESAOper valueOf(int val) {
	    	if (val <= ESAOper.SAO_NULL.getValue() || val >= ESAOper.SAO_COUNT.getValue())
	    		return ESAOper.SAO_NULL;
	    	for (ESAOper oper : ESAOper.values()) {
	    		if (val == oper.getValue())
	    			return oper;
	    	}
	    	return ESAOper.SAO_NULL;
	    }
	}

}
