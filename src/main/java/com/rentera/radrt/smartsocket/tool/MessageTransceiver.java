/*
 * Sends framed commands over the helper's output stream and assembles replies byte by byte with a
 * four-state machine. A reply starting with 'M' is a packet with a seven-byte header whose two
 * digits give the length; any other first byte starts a five-byte graph sample. isResponseReady
 * drains waiting input through processInput, and the packet timer drops a half-received packet
 * that stalls. sendMessage writes, polls for a reply, classifies it against the command and
 * retries. getDataResponse and getGraphResponse hand out a finished packet and reset the buffer.
 */
package com.rentera.radrt.smartsocket.tool;

import android.util.Log;

import com.rentera.radrt.smartsocket.util.Checksum;
import com.rentera.radrt.smartsocket.util.UnsignedReader;
import com.rentera.radrt.smartsocket.util.LinkStatus;
import com.rentera.radrt.smartsocket.util.Timeout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class MessageTransceiver {
	/**
	 * Bytes of the packet being received, header included, stored as Byte objects; reset clears
	 * it.
	 */
	private List buffer;
	private Timeout timer;
	private ProtocolState state;
    /**
     * Payload length taken from the header: the two length digits minus 4.
     */
    private int expectedLength; 
	/**
	 * Set when a packet or graph sample is fully received. The next byte starts a new packet and
	 * clears it, so a finished packet must be taken before more input is processed.
	 */
	private boolean responseComplete;
	private InputStream input;
	private OutputStream output;
	/**
	 * Guards sendMessage against a nested call; a second call made while this is set only logs a
	 * warning and returns null.
	 */
	private boolean transmitting;
	public MessageTransceiver(BluetoothHelper helper) {
		state = ProtocolState.IDLE;
		input = helper.input;
		buffer = new ArrayList();
		timer = new Timeout();
		responseComplete = false;
		output = helper.output;
		this.transmitting = false;
	}
	/**
	 * Reads the list as ASCII decimal digits, so '1','2' gives 12. An empty list gives 0, and any
	 * other byte throws NumberFormatException, which processInput turns into a reset.
	 */
	private int parseDigits(List dataList) {
		int value = 0;
        for(int ii = 0; ii < dataList.size(); ii++){
        	int x = ((Byte)dataList.get(ii));
        	if ((x >= '0') && (x <= '9')) {
        		value = value*10 + x-'0';
        	}
        	else{
        		throw new NumberFormatException("Data contains non numeric characters");
        	}
        }
		return value;
	}
	private ResponseStatus checkResponse(byte[]message, byte[] response){
		ResponseStatus status = ResponseStatus.ERROR;	
        if ((response.length > 0) && (message.length > 0)) {	
        	if (response[0] == message[0]) {
        		// Only 'D' replies carry a checksum; bytes from index 1 are passed to
        		// Checksum.check.
        		if (response[0] == 'D') {
        			if (Checksum.check(response, 1, response.length - 1, 0)) {
        				status = ResponseStatus.COMPLETE;
        			}
        		} else {
        			status = ResponseStatus.COMPLETE;
        		}
        	} else if (response[0] == Character.toLowerCase(message[0])) {
        		if (response[1] == 'G') {
        			status = ResponseStatus.NO_VALUE;
        		} else {
        			//Error message received as Rx instead of returned value
        			LinkStatus.logAtLevel(Log.ERROR, String.format("Got Error Response to %c -  %c %c",message[0],response[0],response[1]));
        		}
        	} else {
        		if (status == ResponseStatus.ERROR) {
        			// For example, a command starting with 'R' answered by "AR" means the unit
        			// acknowledged it and the real reply is still to come.
        			if (isCommandChar(message[0]) && 
        				(response[0] == 'A') &&
        				(response.length > 1) &&
        				(message.length >= 1) &&
        				(response[1] == message[0])) {
        				/* Got 'Waiting' response to an already sent command */
        				LinkStatus.logAtLevel(Log.INFO, String.format("Got 'waiting' Response to %c - %c %c",message[0],response[0],response[1]));
        				status = ResponseStatus.WAITING;
        			}
        		}
        		if (status == ResponseStatus.ERROR) {
        			if ((message.length < 1) || (response.length < 2)) {
        				LinkStatus.logAtLevel(Log.ERROR, "Got invalid response");
        			} else {
        				LinkStatus.logAtLevel(Log.ERROR, String.format("Got Invalid Response to %c - %c %c",message[0],response[0],response[1]));
        			}
        			status = ResponseStatus.INVALID;
        		}
        	}
        }
		return status;
	}
	/**
	 * Drops anything half-received, starts the packet with this byte and arms the timer so a stall
	 * is caught in processInput.
	 */
	private void beginPacket(Byte rxByte) {
		reset();
	    buffer.add(rxByte);
		timer.startWithTimeout(500);
		responseComplete = false;
	}
	private boolean receiveHeaderByte(byte rxByte) {
		boolean ret = true;
		buffer.add(rxByte);
        timer.restart();
		// At the seventh byte the header is whole, and bytes 1 and 2 hold the length. For
		// "M12AA02" that is 12 - 4 = 8 payload bytes, so DATA ends when the buffer reaches 15
		// bytes.
		if(buffer.size() == 7){	
			expectedLength = parseDigits(buffer.subList(1,3)) - 4;
			// A field of 4 or less leaves no payload; the exception reaches processInput, which
			// resets.
			if (expectedLength <= 0) {
				throw new NumberFormatException("Received length too short");
			}
			state = ProtocolState.DATA;
			LinkStatus.debug(String.format("Expecting %d bytes",expectedLength));
		}
		return ret;
	}
	/**
	 * dataLen counts the header and payload together. Returning false at the last byte ends
	 * isResponseReady's loop with the packet complete.
	 */
	private boolean receiveDataByte(byte rxByte,int dataLen) {
		boolean ret = true;
		buffer.add(rxByte);
	    timer.startWithTimeout(500);
	    if (buffer.size() == (dataLen)) {
			state = ProtocolState.IDLE;
			responseComplete = true;
			ret = false;
		}
		return ret;
	}
	/**
	 * Prefixes the payload with its header and writes both in one call. A payload too long for the
	 * two-digit length gives no header, so nothing is written and false is returned. An
	 * IOException escapes unchecked.
	 */
	private boolean sendBytes(byte[] bytes) {
		boolean sent = false;
		byte[] header = buildHeader(bytes.length);
    	if(header != null){
    		byte[] packet = new byte[header.length + bytes.length];
    		LinkStatus.debug("Sending " + new String(bytes));
    		
			// Logs each byte as an unsigned decimal in angle brackets, so byte -1 shows as <255>.
			StringBuilder byteString = new StringBuilder();
    		for (byte rec : bytes){
				byteString.append('<');
				byteString.append(Integer.toString(rec & 0xFF));
				byteString.append('>');
    		}
			LinkStatus.debug(byteString.toString());

			System.arraycopy(header, 0, packet, 0, header.length);
    		System.arraycopy(bytes, 0, packet, header.length, bytes.length);

    		try {
    			this.output.write(packet);
    			this.output.flush();
    			sent = true;
    		}catch (IOException ex) {
    			throw rethrowUnchecked(ex);
    		} 		
    	}
    	return sent;
	}
	/**
	 * The header is 'M', two ASCII length digits and "AA02". A 3-byte payload gives a length of 7
	 * and the header "M07AA02"; any payload over 95 bytes gives null.
	 */
	private byte[] buildHeader(int length){
		byte[] temp = null;
		length += 4; //add command length and command/type
		// The length is two ASCII digits, so a payload that brings it to 100 or more is refused and
		// gives null.
		if(length < 100){
			temp = new byte[] {'M',0,0,'A','A','0','2'};
			if(length < 10){
				temp[1] = '0';
				temp[2] = (byte) ('0' + length);
			} else{
				temp[1] = (byte) ('0'+length/10);
				temp[2] = (byte) ('0'+length%10);
			}
			LinkStatus.debug("Sending " + new String(temp));
		} else {
			LinkStatus.logAtLevel(Log.WARN, "Message too large to send");
		}
		return temp;
	}
	/**
	 * Any byte read while idle starts something new, so a stray byte between packets is taken as
	 * the start of a graph sample.
	 */
	private boolean receiveIdleByte(Byte rxByte){
		boolean ret = true;
		// A byte other than 'M' begins a graph sample. It is also read as a little-endian 16-bit
		// value (the result is not used), so it is the low byte and the high byte is zero.
		if (rxByte != 0x4D) { //if not 'M'
			byte[] graphByte = new byte[] {rxByte, 0x00};
			ByteBuffer bb = ByteBuffer.wrap(graphByte);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			UnsignedReader.readUnsignedShort(bb);
			beginPacket(rxByte);
			state = ProtocolState.GRAPH;
		}else{
			beginPacket(rxByte);
			state = ProtocolState.HEADER;
		}
		return ret;
	}
	/**
	 * Once five bytes are held, leading bytes are dropped one at a time until
	 * RADRTGraph.isValidList accepts the buffer, which ends the sample. If no window is valid,
	 * four bytes remain and collection continues.
	 */
	private boolean receiveGraphByte(byte rxByte) {
		boolean ret = true;
		buffer.add(rxByte);
		timer.restart();
		if (buffer.size() < 5) {
			return ret;
		}
		while (buffer.size() >= 5) { //discard leading bytes until the buffer holds a valid graph sample
			if (RADRTGraph.isValidList(buffer)) {
				state = ProtocolState.IDLE;
				responseComplete = true;
				ret = false;
				break;
			}else{
				buffer.remove(0);
			}
		}
		return ret;
	}
	/**
	 * Commands the unit may acknowledge with an 'A' waiting reply, as checkResponse tests.
	 */
	private boolean isCommandChar(byte c) {
		return ((c == 'R') || (c == 'F') || (c == 'I') || (c == 'E'));
	}
	/**
	 * Printable ASCII from 32 to 126 is logged as characters and other bytes as two hex digits in
	 * angle brackets, so a zero byte shows as <00>.
	 */
	private void logBuffer() {
        int ii;
        StringBuilder builder = new StringBuilder();


        for (ii = 0; ii < buffer.size();ii++) {
            if ((((Byte)buffer.get(ii)) >= 32) && (((Byte)buffer.get(ii)) <= 126)) {
                builder.append(String.format("%c",buffer.get(ii)));
            } else {
                builder.append(String.format("<%02x>",buffer.get(ii)));                
            }
        }
		LinkStatus.debug(builder.toString());
	}
	/**
	 * Logs and drops the buffer and returns to IDLE. It runs when a packet starts, after a format
	 * error or timeout, and once a response is taken.
	 */
	private void reset() {
		logBuffer();
		timer.stop();
		buffer.clear();
        state = ProtocolState.IDLE;
        responseComplete = false;        
	}
	/**
	 * Handles at most one byte per call. It returns true while the byte was consumed and the
	 * packet or sample is still open. No waiting byte, end of stream, a finished packet or a
	 * format error give false.
	 */
	private boolean processInput() {
		try {
			boolean ret = false;
	        ProtocolState prevState = state;
	        int data = 0;
	        // With nothing to read, the timer decides whether a partly received packet has stalled
	        // and must be dropped.
	        if(input.available() > 0){
				data = input.read();
				if (data < 0) {
					return false;
				}
				byte rxByte = (byte)data;
				try {
					switch (state){
						case IDLE:
							ret = receiveIdleByte(Byte.valueOf(rxByte));
							break;

						case HEADER:
							ret = receiveHeaderByte(rxByte);
							break;

						case DATA:
							ret = receiveDataByte(rxByte,expectedLength + 7);
							break;

						case GRAPH:
							ret = receiveGraphByte(rxByte);
							break;
					}
				} catch (NumberFormatException ex) {
					if (ex.getMessage() != null) {
				        LinkStatus.logAtLevel(Log.WARN, "Format Exception while processing rx data " + ex.getMessage(),ex);
					} else {
				        LinkStatus.logAtLevel(Log.WARN, "Format Exception while processing rx data",ex);
					}
					reset();
				}

			}else {
				if (timer.isExpired()) {
					LinkStatus.logAtLevel(Log.WARN, "Timed out waiting for data");
					reset();
				}
			}
			return ret;
		} catch (IOException e) {
			throw rethrowUnchecked(e);
		}
	}
	/**
	 * Reads only bytes already available, so callers poll it until it reports a complete packet.
	 */
	public boolean isResponseReady() {
		while (processInput()) {		
		}
		return responseComplete;
	}
	/**
	 * Returns the reply payload without its first byte. It returns null after three failed
	 * attempts, for an oversize message, or while another send is in progress.
	 */
	public byte[] sendMessage(byte[] message,boolean validZeroResp) {
		ResponseStatus responseStatus;
        byte[] response = null;
        Timeout delayTimer = new Timeout();
        if (!transmitting) {
        	try {
            	transmitting = true;
            	// Up to three attempts, separated by a short busy-wait, each polling for a reply
            	// until its timer runs out.
            	for (int ii = 0; (ii < 3) && (response == null); ii++) {
            		if (ii > 0) {
                		delayTimer.startWithTimeout(200);
            			while (!delayTimer.isExpired()) {}
            		}
            		if (!sendBytes(message)) {
            			break;
            		}
            		delayTimer.startWithTimeout(200);
            		while (!delayTimer.isExpired()) {
            			if (isResponseReady()) {
            				response = getDataResponse();
            				responseStatus = checkResponse(message, response);
                            switch (responseStatus) {
                                case COMPLETE:
                                    break;

                                // Leaving the poll loop with no response moves on to the next
                                // attempt.
                                case ERROR:
                                    response = null;
                                    break;

                                // With validZeroResp set, a no-value reply becomes four zero
                                // bytes, which the stripping below turns into three.
                                case NO_VALUE:
                                    if(validZeroResp){
                                    	response = new byte[] {0x00,0x00,0x00,0x00};
                                    	} else{
                                    		responseStatus = ResponseStatus.ERROR;
                                    		response = null;                                    	
                                    	}
                                    break;

                                // An acknowledgment extends this attempt's polling window, and the
                                // loop keeps waiting for the real reply.
                                case WAITING:
                                    delayTimer.startWithTimeout(2000);
                                    response = null;
                                    break;

                                // An unexpected reply is treated like waiting, so a stray packet
                                // does not end the attempt.
                                case INVALID:
                                    delayTimer.startWithTimeout(2000);
                                    responseStatus = ResponseStatus.WAITING;
                                    response = null;
                                    break;
                            	}
                            if (responseStatus != ResponseStatus.WAITING) {
                            	break;
                            }
            			}
            		}
            	}
            } catch (Exception ex) {
            	throw ex;
            }
            finally {
            	transmitting = false;
            }
        	
        } else {
        	LinkStatus.logAtLevel(Log.WARN, "Tx in progress, can't send new message");
        }
        // Drops the first byte, which for a complete reply matched the command letter.
        if(response != null){
        	byte[] temp = new byte[response.length - 1];
        	System.arraycopy(response, 1, temp, 0, response.length-1);
        	response = temp;
        }
    	return response;
	}
	/**
	 * Copies the bytes after the 7-byte header into an array of expectedLength, leaving zeros if
	 * fewer were buffered, then resets. Returns null until a packet is complete.
	 */
	public byte[] getDataResponse(){
		byte[] response = null; 
		if(responseComplete){
			response = new byte[expectedLength];
			for (int i = 0; i + 7 < buffer.size(); i++){
				if (i >= response.length) break;
				// payload follows the 7 byte header
				response[i] = (Byte)buffer.get(i + 7);
			}
			reset();
		}
		return response;
	}
	/**
	 * Returns the five sample bytes only when the buffer is exactly one valid sample. Once a
	 * response is complete, the buffer is reset either way.
	 */
	public byte[] getGraphResponse(){
		byte[] response = null;
		if(responseComplete){
			if (RADRTGraph.isValidList(buffer) && (buffer.size() == 5)) {
				response = new byte[5];
				for (int ii = 0; ii < response.length;ii++) {
					response[ii] = (Byte)buffer.get(ii);
				}
			}
			reset();
		}
		return response;
	}
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// Erasure makes the cast unchecked, so the checked exception propagates unchanged. The
		// RuntimeException return type only lets callers write throw.
		throw (T) thrown;
	}
}
