/*
 * Drives a contactless card reader over the serial port held in comio, one request and one reply
 * read per call (two reads when a failed block reply is drained). Requests are framed as 0x02, two
 * zero bytes, a length byte, a command byte, the payload, a one-byte checksum and 0x03. Payload
 * bytes equal to 0x02, 0x03 or 0x10 go out with a 0x10 prefix, and the checksum is the sum of the
 * unescaped length, command and payload bytes, truncated to eight bits. Replies are read with a
 * timeout and judged by a status byte and, in many methods, by a byte sum. The replies are then
 * unpacked by ThumbPackage or by inline loops. The port is the only shared state, so the order of
 * card operations is left to the caller.
 */
package cn.jaltevex.wtandroidjar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Rfid {
	
	/**
	 * Serial link created by the constructors; every method writes its request and reads the reply
	 * through it, and RFID_Close calls its readFinish.
	 */
	private ComIO comio;

	public Rfid(String devicePath)
	{
		comio = new ComIO(devicePath);
	}


	/**
	 * The device is opened first, so the baud rate is applied to an existing ComIO.
	 */
	public Rfid(String devicePath, ComIO.Baudrate baudrate)
	{
		comio = new ComIO(devicePath);
		comio.setSerialBaudrate(baudrate);
	}


	public void RFID_Close()
	{
		comio.readFinish();
	}

	/**
	 * Sends command 0x3A with type as its one payload byte. Returns true only when a reply arrives
	 * whose status byte at index 6 is zero and whose byte at index 7 equals the byte sum of
	 * indexes 1, 2, 4 and 5.
	 */
	public boolean RFID_SetWorkWay(int type)
	{
		boolean bResult = false;
		// The hex round trip gives back type for non-negative values, and only the low byte is
		// kept. A negative type has an eight-digit hex form beyond int range, so parseInt throws
		// NumberFormatException.
		byte bt_type = (byte)Integer.parseInt(Integer.toHexString(type) ,16);
		byte[] coding ;

		// A type equal to a frame mark is escaped, making the frame one byte longer. For type 0x02
		// the frame is 02 00 00 04 3A 10 02 40 03, and the checksum uses the raw value:
		// 0x04+0x3A+0x02=0x40.
		if(bt_type == 0x02 || bt_type == 0x03 || bt_type == 0x10)
		{
			coding = new byte[9];
			coding[0] = 0x02;
			coding[1] = 0x00;
			coding[2] = 0x00;
			coding[3] = 0x04;
			coding[4] = 0x3A;
			coding[5] = 0x10;
			coding[6] = (byte)bt_type;
			coding[7] = (byte) (0x04 + 0x3A + bt_type);
			coding[8] =  0x03;
		}
		else
		{
			coding = new byte[8];
			coding[0] = 0x02;
			coding[1] = 0x00;
			coding[2] = 0x00;
			coding[3] = 0x04;
			coding[4] = 0x3A;
			coding[5] = (byte)bt_type;
			coding[6] = (byte) (0x04 + 0x3A + bt_type);
			coding[7] =  0x03;
		}

		try {
			int len=0;
			comio.write(coding);

			byte[] bytes = new byte[9];
			// Reads up to nine bytes within 300 ms. Any positive count is parsed, so bytes missing
			// from a short reply stay zero in the fresh buffer.
			len = comio.read(bytes,0,9,300);
			if(len>0)
			{
				if(bytes[6] == 0)
				{
					// Both sides are sign-extended bytes, so the int comparison matches the
					// eight-bit sum.
					int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
					if(lrc==bytes[7])
					{
						bResult = true;
					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}


		return bResult;
	}

    //寻卡
	public boolean RFID_SearchCards(byte[] cardtype)  
	{ 
 		// Sends the fixed request with command 0x46 and payload 0x52, whose checksum is
 		// 0x04+0x46+0x52=0x9C. cardtype must hold two bytes, and replies whose length is neither
 		// 10 nor 11 return false.
 		boolean bResult = false;
        /***************************************************************/
        //00 00 04 46 52 9C 03     02 00 00 0A 00 46 52 00 00 9C 03  	 ISO14443P-A
        //00 00 05 46 52 01 9E 03  02 00 00 0B 00 00 46 52 04 00 9C 03   ISO14443P-B
        /***************************************************************/
        byte[] coding = new byte[8];
        coding[0] = 0x02;
        coding[1] = 0x00;
        coding[2] = 0x00;
        coding[3] = 0x04;
        coding[4] = 0x46;
        coding[5] = 0x52;
        coding[6] = (byte) 0x9C;
        coding[7] =  0x03;

  		try
 		{
  			comio.write(coding);
 		 
			byte[] bytes = new byte[50];
			int len = comio.read(bytes,0,50,300);
	 		// A ten-byte reply has its status at index 5 and the card type at 6 and 7. The type is
	 		// checked against the sum at index 8 of indexes 1 to 4, 6 and 7.
	 		if( len == 10)
	 		{
	 			if(bytes[5]==0)
	 			{
	 				int lrc=(byte)(bytes[1]+bytes[2]+bytes[3]+bytes[4]+bytes[6]+bytes[7]);
	 				if(lrc==bytes[8])
	 				{
	 					cardtype[0]=bytes[6];
	 					cardtype[1]=bytes[7]; 		 
	 					bResult = true;
	 				}
	 			}
	 					 		
	 		}
	 		else if( len == 11)
	 		{
	 			// An eleven-byte reply carries its status at index 6 and the type at 7 and 8, and
	 			// it is accepted without a sum check.
	 			if(bytes[6]==0)
	 			{
	 				cardtype[0]=bytes[7];
	 				cardtype[1]=bytes[8]; 		 
	 				bResult = true;
	 			}
		 	}
			
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
		
		return bResult;
	}

	//防冲撞
	public boolean RFID_AntiCollision(byte[] cardNumber) 
	{ 
		// Sends command 0x47 with payload 0x04 (checksum 0x4F) and copies four serial bytes into
		// cardNumber, which needs room for four. Only the status byte at index 5 is tested; no sum
		// is compared.
		boolean bResult = false;
        byte[] coding = new byte[8];
        coding[0] = 0x02;
        coding[1] = 0x00;
        coding[2] = 0x00;
        coding[3] = 0x04;
        coding[4] = 0x47;
        coding[5] = 0x04;
        coding[6] = (byte) 0x4F;
        coding[7] =  0x03;

  		try
 		{
  			comio.write(coding);
 	
			byte[] bytes = new byte[12];
			int len = comio.read(bytes,0,12,300);

	 		if( len > 0)
	 		{
	 			if(bytes[5]==0)
	 			{
					// Data starts at index 6, and a 0x10 before a byte is skipped while the
					// following byte is kept. Reply data 10 02 11 22 33 therefore yields 02 11 22
					// 33.
					int j=6;
					for(int i=0;i<4;i++)
					{
						if(bytes[j]== 0x10)
						{
							j=j+1;
							cardNumber[i] = bytes[j];
						}
						else
						{
							cardNumber[i] = bytes[j];
						}
						j=j+1;
	 				}
	 				bResult = true;
	 			}	 		 
	 		}
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
		
		return bResult;
	
	}

	    //选卡
	public boolean RFID_SelectCard(byte[] buffer , byte[] Capacity) 
	{ 
 		// Sends buffer as the payload of command 0x48 and stores the returned byte at index 6 into
 		// Capacity[0]. This happens only when the status at index 5 is zero and index 7 matches
 		// the sum of indexes 1 to 4 and 6.
 		boolean bResult = false;
 		int i=0;
 		byte Check_bit = 0; //校验位
 		
 		List<Byte> listBuffer = new ArrayList<Byte> ();
 		
 		for(i=0;i<buffer.length;i++)
 		{
 			// Escaping grows only the list; Check_bit sums the raw bytes, so a 0x10 prefix never
 			// enters the checksum.
 			if(buffer[i] == 0x02|| buffer[i]==0x03 || buffer[i]==0x10)
 			{
 				listBuffer.add((byte)0x10);
 			}
 			
 			listBuffer.add(  buffer[i]);
 			Check_bit += buffer[i];
 		}	
 	 
		// The seven fixed bytes are start, two zeros, length, command, checksum and end, and the
		// length uses the unescaped count. Serial 11 22 33 44 gives length 7, checksum
		// 0x07+0x48+0xAA=0xF9 and the frame 02 00 00 07 48 11 22 33 44 F9 03.
		byte[] newBytes = new byte[7+listBuffer.size() ]; 
		int lenth = Integer.parseInt((Integer.toHexString(buffer.length+3)),16);
 		newBytes[0] = 0x02;
 		newBytes[1] = (byte) 0;
 		newBytes[2] = (byte) 0;
 		newBytes[3] = (byte) lenth;
 		newBytes[4] = (byte) 0x48;
 		Check_bit = (byte) (newBytes[3] + newBytes[4] + Check_bit);
		for(i=0; i<listBuffer.size(); i++){newBytes[i+5] = listBuffer.get(i);}	
		Check_bit = (byte) (Check_bit & 0xFF);
		newBytes[newBytes.length-2] = (byte) Check_bit;
		newBytes[newBytes.length-1] = 0x03;
 		
  		try
 		{
  			comio.write(newBytes);

			byte[] bytes = new byte[20];
			int len = comio.read(bytes,0,20,300);
	 		if( len > 0)
	 		{
	 			if(bytes[5]==0)
	 			{
	 				int lrc=(byte)(bytes[1]+bytes[2]+bytes[3]+bytes[4]+bytes[6]);
	 				if(lrc==bytes[7])
	 				{  	
	 					Capacity[0] = bytes[6];  
	 					bResult = true;
	 				}
	 			}
	 		}
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
	   
	    return bResult;	
	} 	  

	//验证密钥 
	public boolean RFID_VerifyKey(int block, byte[] bufferKey , byte cPwdFlags)
	{
		// Sends command 0x4A with the flag, block and key. Returns true when the nine-byte reply,
		// read within 500 ms, has zero status at index 6 and passes the sum check at index 7. A
		// negative block makes the hex round trip throw NumberFormatException.
		int bytValuBlck = Integer.parseInt((Integer.toHexString(block)),16);
 	 
		boolean bResult = false;
 		int i=0;
 		byte Check_bit = 0; //校验位
 		
 		List<Byte> listBuffer = new ArrayList<Byte> ();
 		
 		for(i=0;i<bufferKey.length;i++)
 		{
 			if(bufferKey[i] == 0x02|| bufferKey[i]==0x03 || bufferKey[i]==0x10)
 			{
 				listBuffer.add((byte)0x10);
 			}
 			
 			listBuffer.add( bufferKey[i]);
 			Check_bit += bufferKey[i];
 		}
		
		//校验和 第三块拼装
		int esc = ((byte)bytValuBlck == 0x02 || (byte)bytValuBlck == 0x03 || (byte)bytValuBlck == 0x10) ? 1 : 0;
		byte[] newBytes = new byte[9+esc+listBuffer.size() ]; 
 		newBytes[0] = 0x02;
 		newBytes[1] = (byte) 0;
 		newBytes[2] = (byte) 0;
 		// Adds the command, the flag byte, the block byte and two more: a six-byte key gives 11.
 		// The flag byte is not escaped; a block byte equal to a frame mark gets a 0x10 prefix.
 		newBytes[3] = (byte) (bufferKey.length+5);
 		newBytes[4] = (byte) 0x4A;
 		newBytes[5] = (byte) cPwdFlags;
 		// The 0x10 written here survives only when esc is 1; otherwise the next line overwrites
 		// index 6 with the block.
 		newBytes[6] = (byte) 0x10;
 		newBytes[6+esc] = (byte) bytValuBlck;
 		// Sums length, command, block, flag and the unescaped key. Block 4, flag 0x60 and six 0xFF
 		// key bytes (summing to 0xFA) give 0x0B+0x4A+0x04+0x60+0xFA=0x1B3, stored as 0xB3.
 		Check_bit = (byte) (newBytes[3] + newBytes[4] + block + cPwdFlags+Check_bit);
 		for(i=0; i<listBuffer.size(); i++){newBytes[i+7+esc] = listBuffer.get(i);}
 		Check_bit = (byte) (Check_bit & 0xFF);
 		newBytes[newBytes.length-2] = (byte) Check_bit;
 		newBytes[newBytes.length-1] = 0x03; 
  		try
 		{
  			comio.write(newBytes);
  			
			byte[] bytes = new byte[9];
			int len = comio.read(bytes,0,9,500);

	 	 		if( len > 0)
	 	 		{
	 	 			if(bytes[6]==0)
	 	 			{
	 	 				int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
	 	 				if(lrc==bytes[7])
	 	 				{ 
	 	 					bResult = true;
		 	 		 
	 	 				}
	 	 			}
	 	 		 
	 	 		} 
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
	    
	    return bResult;	
	}
	
	//读卡
	public int RFID_ReadBlock( int num,byte[] cardvalue)//num块号
	{ 
		// Sends command 0x4B for block num and unpacks the reply into cardvalue, returning the
		// number of bytes stored. It returns 0 on a nonzero status, an empty read, a reply too
		// large for cardvalue or an IOException, and no reply sum is checked.
		int bytValuBlck = Integer.parseInt((Integer.toHexString(num)),16);
 	    List<Byte> listBuffer = new ArrayList<Byte> ();

       	// 0x4F is length 0x04 plus command 0x4B, so the checksum is block+0x4F. Block 8 gives 0x57
       	// and the frame 02 00 00 04 4B 08 57 03.
       	byte Check_bit = (byte) ((byte)bytValuBlck+0x4F);
    
 		byte[] coding;
 		
 		if((byte)bytValuBlck == 0x02|| (byte)bytValuBlck==0x03 || (byte)bytValuBlck==0x10)
 		{
 			coding = new byte[9];
            coding[0] = 0x02;
            coding[1] = 0x00;
            coding[2] = 0x00;
            coding[3] = 0x04;
            coding[4] = 0x4B;
            coding[5] = 0x10;
            coding[6] = (byte)bytValuBlck;
            coding[7] = Check_bit;
            coding[8] =  0x03;
 	 	 
 		}
        else
        {
        	coding = new byte[8];
            coding[0] = 0x02;
            coding[1] = 0x00;
            coding[2] = 0x00;
            coding[3] = 0x04;
            coding[4] = 0x4B;
            coding[5] = (byte)bytValuBlck;
            coding[6] = Check_bit;
            coding[7] =  0x03;
 	  	
        } 		
  		try
 		{
  			comio.write(coding);
 	 
	    	byte[] bufref = new byte[100]; 
	   		int len=comio.read(bufref, 0, 100, 300);
            // On failure a second read of up to 100 bytes is made and its result dropped before
            // returning 0.
            if((bufref[5]!=0x00) || len<=0)
            {
            	len=comio.read(bufref, 0, 100, 300);
            	return 0; 
            }
            else
            {
 	   			//拆包	
	   			listBuffer = ThumbPackage(bufref,6,len);
	   			if(listBuffer.size() > cardvalue.length)
	   			{
	   				return 0;
	   			}
                 
	   			for(int i=0;i<listBuffer.size();i++)
	   			{           
	   				cardvalue[i]=listBuffer.get(i);
	   			} 
	   			return listBuffer.size();
            }
 
        } catch (IOException e) {
 			e.printStackTrace();
 			return 0;
 		}
	}	
	   
	/// <summary>
	/// I n t型转换成B y t e[]型
	/// </summary>
	private static byte[] int2Byte(int intValue)
	{
	        // Little-endian, lowest byte first, so 1000 (0x3E8) gives E8 03 00 00. Negative values
	        // keep their two's-complement bytes.
	        byte[] b = new byte[4];
	        for (int i = 0; i < 4; i++)
	        {
	            b[i] = (byte)((intValue >> 8 * i) & 0xFF);                
	        }
	        return b;
	}	

	/// <summary>
	/// Byte[]型转换成Int型
	/// </summary>
	private static int byte2Int(byte[] b)
	{
	        // Inverse of int2Byte: byte i adds its unsigned value shifted left by 8*i, so E8 03 00
	        // 00 gives 1000.
	        int intValue = 0;
	        for (int i = 0; i < b.length; i++)
	        {
	            intValue += (b[i] & 0xFF) << (8 * i);
	        }
	        return intValue;
	}	
	
	/// <summary>
	/// 读写写操作拆包方法
	/// </summary>
	private List<Byte> ThumbPackage(byte[] bytes,int index,int length)
	{
	        // Unescapes bytes[index] through bytes[length-3], leaving out the last two bytes. A
	        // 0x10 followed by 0x02, 0x03 or 0x10 yields that second byte, which is then skipped.
	        // A 0x10 followed by anything else is dropped, and the next byte is read normally. So
	        // 41 10 03 42 CS 03 from index 0 gives 41 03 42; if length-2 is not above index the
	        // list is empty.
	        List<Byte> listBuffer = new ArrayList<Byte>();				
			for (int i = index; i < length-2; i++)
			{
				if (bytes[i] == 0x10)
				{
					if ((bytes[i + 1] == 0x02) || (bytes[i + 1] == 0x03) || (bytes[i + 1] == 0x10))
					{ listBuffer.add(bytes[i+1]); i++; }
				}
				else
				{ listBuffer.add(bytes[i]);}					
			}			
	       return listBuffer;	
	}	


	/// <summary>
	/// 读写写命令拼装方法
	/// </summary>
	private List<Byte> Appendlist(byte[] bytes,byte[] Check_bit)
	{
		// Escapes bytes like the payload loops and returns the eight-bit sum of the unescaped
		// input through Check_bit[0]. That array needs at least one element, and each call
		// overwrites it.
		byte Checkbit = 0;
	    List<Byte> listBuffer = new ArrayList<Byte>();	
	    
	    int i;
	    for(i=0; i<bytes.length; i++)
	    {				
			if(bytes[i] == 0x02 || bytes[i]==0x03 || bytes[i]==0x10)
			{
				listBuffer.add((byte)0x10);
			}				
			listBuffer.add( bytes[i]);
			Checkbit += bytes[i];

	    }
	    Check_bit[0] = Checkbit;
 	    return listBuffer; 
	}
	
	//写块
	public boolean RFID_WriteBlock(int num, byte[] buffer )//num块号
	{
		// Sends command 0x4C with the block and data. Returns true when a reply within 500 ms has
		// zero status at index 6 and a matching sum at index 7.
		int bytValuBlck = Integer.parseInt(Integer.toHexString(num),16);   

		boolean bResult = false;
 		int i=0;
 		byte Check_bit = 0; //校验位
 		
 		List<Byte> listBuffer = new ArrayList<Byte> ();
 		
 		for(i=0;i<buffer.length;i++)
 		{
 			if(buffer[i] == 0x02|| buffer[i]==0x03 || buffer[i]==0x10)
 			{
 				listBuffer.add((byte)0x10);
 			}
 			
 			listBuffer.add( buffer[i]);
 			Check_bit += buffer[i];
 		}	
 	  
		//如果有转意符
		int esc = ((byte)bytValuBlck == 0x02 || (byte)bytValuBlck == 0x03 || (byte)bytValuBlck == 0x10) ? 1 : 0;
		byte[] newBytes = new byte[8+esc+listBuffer.size() ]; 
		newBytes[0] = 0x02;
		newBytes[1] = (byte) (0);
		newBytes[2] = (byte) (0);
		// Counts the command, the block byte, the data and two more: sixteen bytes of data give
		// 20. A block byte equal to a frame mark gets a 0x10 prefix.
		newBytes[3] = (byte) (4+buffer.length);
		newBytes[4] = (byte) (0x4C);
		// As in RFID_VerifyKey, this 0x10 survives only when esc is 1; otherwise the block
		// overwrites it.
		newBytes[5] = (byte) 0x10;
		newBytes[5+esc] = (byte) bytValuBlck;	
		// Sums length, command, block and the unescaped data; escape prefixes never enter the
		// checksum.
		Check_bit = (byte) (newBytes[3] + newBytes[4] + newBytes[5+esc] + Check_bit);
		for(i=0; i<listBuffer.size(); i++){newBytes[i+6+esc] = listBuffer.get(i);}
		Check_bit = (byte) (Check_bit & 0xFF);
		newBytes[newBytes.length-2] = (byte) Check_bit;
		newBytes[newBytes.length-1] = 0x03;

  		try
 		{
  			comio.write(newBytes);
  			byte[] bufref = new byte[50]; 
   			int len=comio.read(bufref, 0, 50, 500);
   
  			// bufref starts zeroed, so an empty read still shows 0 at index 6; the len test keeps
  			// that from counting as success.
  			if((bufref[6] == 0) && (len>0))
  			{
  				int lrc=(byte)(bufref[1]+bufref[2]+bufref[4]+bufref[5]);
  				if(lrc==bufref[7])
  				{   
  					bResult = true;
  				}
 			}
  			else
  			{ 
	            // After a failure, one more read of up to 50 bytes with a 1000 ms timeout is made
	            // and ignored; the method still returns false.
	            len=comio.read(bufref, 0, 50, 1000);
  			} 
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
		 
	    return bResult;	
	}

	/**
	 * Packs sector and block into one block-number byte. Sectors below 32 take four blocks each,
	 * so sector 1 block 3 gives 7. Later sectors take sixteen from 0x80, so sector 33 block 2
	 * gives 0x80+0x12=0x92. Block is ORed in, so values above 3 (or 15) spill into the sector
	 * bits, and sector 40 block 0 wraps 0x100 to 0.
	 */
	public Byte RFID_MAKE_BLOCK(int Sector,int Block) 
	{  
	    if(Sector < 32)
	       return (byte)((Sector << 2)|Block);
	    else
	   	   return (byte)(((((Sector - 32) << 4)|Block)) + 0x80); 
	        
	} 	 
	
	
	/**
	 * Sends command 0x4D with the block and money as four little-endian bytes, each escaped by
	 * Appendlist. Block 5 and money 100 give length 8, checksum 0x08+0x4D+0x05+0x64=0xBE and the
	 * frame 02 00 00 08 4D 05 64 00 00 00 BE 03.
	 */
	public boolean  RFID_InitWallet(int num,int money)
	{  
		boolean bResult = false;
        byte[] bymoney = int2Byte(money); 
        byte[] numBlock = new byte[1];
     
        numBlock[0] = (byte)Integer.parseInt(Integer.toHexString(num),16);  
               
 	    byte[] Check_bit = new byte[1]; 
  		byte Checkbit=0; 

 	    List<Byte> listnumBlock = new ArrayList<Byte> ();
 		listnumBlock = Appendlist(numBlock,Check_bit);
		// Check_bit[0] is read right after each Appendlist call because the next call overwrites
		// it.
		Checkbit+= Check_bit[0]; 
  			
 	    List<Byte> listbymoney = new ArrayList<Byte> ();
 		listbymoney = Appendlist(bymoney,Check_bit);
		Checkbit+= Check_bit[0]; 
      
 		// Seven fixed bytes plus both escaped lists; the length byte stays 8 because it counts
 		// unescaped bytes.
 		byte[] coding = new byte[7+listbymoney.size()+listnumBlock.size() ];
 		coding[0] = 0x02;
 		coding[1] = 0x00;
 		coding[2] = 0x00;
 		coding[3] = 0x08;//4+4
 		coding[4] = 0x4D;
 		Checkbit = (byte)( coding[3] + coding[4]+Checkbit);
        
        for(int i=0; i<listnumBlock.size(); i++)
        { coding[i+5] = listnumBlock.get(i); }
        
        for(int i=0; i<listbymoney.size(); i++)
        { coding[listnumBlock.size()+5+i] = listbymoney.get(i);}
        
        coding[listnumBlock.size()+5+listbymoney.size()]= Checkbit ;
        coding[listnumBlock.size()+5+listbymoney.size()+1] = 0x03;

 		try
 		{
 			comio.write(coding);
 				
			byte[] bytes = new byte[9];
			int len = comio.read(bytes,0,9,500);

			if( len > 0)
		 	{
		 		if(bytes[6]==0)
		 		{
		 			int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
		 			if(lrc==bytes[7])
		 			{ 
		 				bResult = true;
		 			} 
		 		}
		 	}
 		} catch (IOException e) {
 			e.printStackTrace();
 		} 
		 
		return bResult;
	}
	
	/**
	 * Sends command 0x4E with checksum block+0x52 (0x04+0x4E) and reads up to 20 bytes within 1000
	 * ms. On zero status at index 5, the bytes from index 6 up to the last two are unescaped into
	 * money. Returns false when they exceed money.length, on a nonzero status or on an empty read;
	 * no sum is checked.
	 */
	public boolean RFID_ReadWallet(int num, byte[] money) 
	{ 
		boolean bResult = false;
 	    
        List<Byte> listBuffer = new ArrayList<Byte> ();
    
         
 	   	byte bytValuBlck = (byte)Integer.parseInt(Integer.toHexString(num),16);  	  
 	    byte Check_bit = (byte) (bytValuBlck + 0x52);
  	    byte[] coding;
  	    if((byte)bytValuBlck == 0x02|| (byte)bytValuBlck==0x03 || (byte)bytValuBlck==0x10)
 		{
 			coding = new byte[9];
 		    coding[0] = 0x02;
 		    coding[1] = 0x00;
 		    coding[2] = 0x00;
 		    coding[3] = 0x04;
 		    coding[4] = 0x4E;
 		    coding[5] = 0x10;
 		    coding[6] = (byte)bytValuBlck;
 		    coding[7] = Check_bit;
 		    coding[8] =  0x03;
 		 
 		}
 	    else
 	    {
 	    	coding = new byte[8];
	        coding[0] = 0x02;
	        coding[1] = 0x00;
	        coding[2] = 0x00;
	        coding[3] = 0x04;
	        coding[4] = 0x4E;
	        coding[5] = (byte)bytValuBlck;
	        coding[6] = Check_bit;
	        coding[7] =  0x03;
 	  	 
 	    }
 		
  		try
 		{
  	 
  			comio.write(coding);
 				
			byte[] bufref = new byte[20]; 
			int len=comio.read(bufref, 0, 20, 1000);
			if(len>0 && bufref[5]==0x00)
			{    
                   	//拆包	
  					listBuffer = ThumbPackage(bufref,6,len);
  					if(listBuffer.size() > money.length)
  					{
  						return false;
  					}
	                 
  					for(int i=0;i<listBuffer.size();i++)
  					{           
  						money[i]=listBuffer.get(i);
  					}    
                    bResult = true;                        
           	}
			else
			{
				return false;
 			}
 		} catch (IOException e) {
 			e.printStackTrace();
 		}
		

		return bResult;
	
	}
	
	/**
	 * Same frame as RFID_InitWallet with command 0x50, so block 5 and money 100 give checksum
	 * 0x08+0x50+0x05+0x64=0xC1; the reply timeout is 500 ms.
	 */
	public boolean RFID_RechargeWallet(int num, int money)
	{
	        boolean bResult = false;

	        byte[] numBlock = new byte[1];
	        byte[] bymoney = int2Byte(money);
	        
	        numBlock[0] = (byte)Integer.parseInt(Integer.toHexString(num),16);  
	                   
	     	byte[] Check_bit = new byte[1]; 
	      	byte Checkbit=0; 

	     	List<Byte> listnumBlock = new ArrayList<Byte> ();
	 		listnumBlock = Appendlist(numBlock,Check_bit);
			Checkbit+= Check_bit[0]; 
	      	  			
	     	List<Byte> listbymoney = new ArrayList<Byte> ();
	 		listbymoney = Appendlist(bymoney,Check_bit);
			Checkbit+= Check_bit[0]; 
			         
	         
	  		byte[] coding = new byte[7+listbymoney.size()+listnumBlock.size() ];
	  		coding[0] = 0x02;
	  		coding[1] = 0x00;
	  		coding[2] = 0x00;
	  		coding[3] = 0x08;//4+4
	  		coding[4] = 0x50;
	  		Checkbit = (byte)( coding[3] + coding[4]+Checkbit);
	        
	        for(int i=0; i<listnumBlock.size(); i++)
	        { coding[i+5] = listnumBlock.get(i); }
	        
	        for(int i=0; i<listbymoney.size(); i++)
	        { coding[listnumBlock.size()+5+i] = listbymoney.get(i);}
	        
	        coding[listnumBlock.size()+5+listbymoney.size()]= Checkbit ;
	        coding[listnumBlock.size()+5+listbymoney.size()+1] = 0x03;
	 
	 		try
	 		{
	 			comio.write(coding);
	 
	 			byte[] bytes = new byte[9];
	 			int len = comio.read(bytes,0,9,500);

	 			if(len>0 && bytes[6]==0)
		 	 	{
		 	 		int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
		 	 		if(lrc==bytes[7])
		 	 		{
		 	 			bResult = true;
			 		 
		 	 		}
		 	 	}
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		  
	 		return bResult;
	}
	
	/**
	 * Same frame again with command 0x4F, so block 5 and money 100 give checksum 0xC0; the reply
	 * timeout is 300 ms.
	 */
	public boolean RFID_DeductMoney(int num, int money)
	{
	        boolean bResult = false;

	        byte[] numBlock = new byte[1];
	        byte[] bymoney = int2Byte(money);
	        
	        numBlock[0] = (byte)Integer.parseInt(Integer.toHexString(num),16);  
	                   
	     	byte[] Check_bit = new byte[1]; 
	      	byte Checkbit=0; 

	     	List<Byte> listnumBlock = new ArrayList<Byte> ();
	 		listnumBlock = Appendlist(numBlock,Check_bit);
			Checkbit+= Check_bit[0]; 
	      	  			
	     	List<Byte> listbymoney = new ArrayList<Byte> ();
	 		listbymoney = Appendlist(bymoney,Check_bit);
			Checkbit+= Check_bit[0]; 
			         
	         
	  		byte[] coding = new byte[7+listbymoney.size()+listnumBlock.size() ];
	  		coding[0] = 0x02;
	  		coding[1] = 0x00;
	  		coding[2] = 0x00;
	  		coding[3] = 0x08;//4+4
	  		coding[4] = 0x4F;
	  		Checkbit = (byte)( coding[3] + coding[4]+Checkbit);
	        
	        for(int i=0; i<listnumBlock.size(); i++)
	        { coding[i+5] = listnumBlock.get(i); }
	        
	        for(int i=0; i<listbymoney.size(); i++)
	        { coding[listnumBlock.size()+5+i] = listbymoney.get(i);}
	        
	        coding[listnumBlock.size()+5+listbymoney.size()]= Checkbit ;
	        coding[listnumBlock.size()+5+listbymoney.size()+1] = 0x03;
	 
	 		try
	 		{
	 			comio.write(coding);
	 
	 			byte[] bytes = new byte[9];
	 			int len = comio.read(bytes,0,9,300);

	 		 	if(len>0 && bytes[6]==0)
		 	 	{
		 	 		int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
		 	 		if(lrc==bytes[7])
		 	 		{
		 	 			bResult = true;
			 		 
		 	 		}
		 	 	}
	 		} catch (IOException e) {
	 			e.printStackTrace();
	 		}
		  
	 		return bResult;
	}

	/**
	 * Command 0x29 with payload 0x00 gives checksum 0x04+0x29=0x2D; the reply test matches the
	 * other nine-byte replies.
	 */
	public boolean RFID_Halt()
	{
	        boolean bResult = false;
 
	        byte[] coding = new byte[8];
	        coding[0] = 0x02;
	        coding[1] = 0x00;
	        coding[2] = 0x00;
	        coding[3] = 0x04;
	        coding[4] = 0x29;
	        coding[5] = 0x00;
	        coding[6] = (byte) 0x2D;
	        coding[7] =  0x03;

			try {
				int len=0;
	            comio.write(coding);

			    byte[] bytes = new byte[9];
			    len = comio.read(bytes,0,9,300);

				if(len>0)
				{
					if(bytes[6] == 0)
		 			{
		 				int lrc=(byte)(bytes[1]+bytes[2]+bytes[4]+bytes[5]);
		 				if(lrc==bytes[7]) 
		 				{
				       		bResult = true;    
		 				}
		 			}
				}
 			} catch (IOException e) {
 				e.printStackTrace();
 			}
	  	 
	   		return bResult;
	}

	/**
	 * Payload 0x03 is a frame mark, so it goes out as 10 03 with checksum 0x04+0x15+0x03=0x1C; the
	 * reply may take up to 1000 ms.
	 */
	public boolean RFID_SetBaudrate(int baudrate)
	{
	        boolean bResult = false;
 
	        byte[] coding = new byte[9];
	        coding[0] = 0x02;
	        coding[1] = 0x00;
	        coding[2] = 0x00;
	        coding[3] = 0x04;
	        coding[4] = 0x15;
	        coding[5] = 0x10;
	        coding[6] = (byte)0x03;
	        coding[7] = (byte)0x1C;
	        coding[8] =  (byte)0x03;
	         	 
   			try
 			{
  			    comio.write(coding);
 				
				byte[] bufref = new byte[9];

				int len=comio.read(bufref,0,9,1000);
	        
				if(len>0)
				{
	 				if(bufref[6]==0)
	 				{
	 					int lrc=(byte)(bufref[1]+bufref[2]+bufref[4]+bufref[5]);
	 					if(lrc==bufref[7])
	 					{
	 						bResult = true;
	 					}
	 				}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		  
	   		return bResult;	
	}

	/**
	 * Command 0x05 with payload 0x02, escaped as 10 02, gives checksum 0x0B; the reply is awaited
	 * only 50 ms.
	 */
	public boolean RFID_EnableAntenna()
	{
	        boolean bResult = false;
 
	        byte[] coding = new byte[9];
	        coding[0] = 0x02;
	        coding[1] = 0x00;
	        coding[2] = 0x00;
	        coding[3] = 0x04;
	        coding[4] = 0x05;
	        coding[5] = 0x10;
	        coding[6] = 0x02;
	        coding[7] = (byte)0x0B;
	        coding[8] =  0x03;
 			try
 			{ 	
 				comio.write(coding);
 			
				byte[] bufref = new byte[9];
 
				int len=comio.read(bufref, 0, 9, 50);
				if(len>0)
				{
					if(bufref[6]==0)
		 			{
						int lrc=(byte)(bufref[1]+bufref[2]+bufref[4]+bufref[5]);
						if(lrc==bufref[7]) 
						{
							bResult = true; 
						}
		 			}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		
	   		return bResult;	
	}	

	/**
	 * Same command with payload 0x00 and checksum 0x09; nothing needs escaping, so the frame is
	 * one byte shorter.
	 */
	public boolean RFID_DisableAntenna()
	{
  	    boolean bResult = false;
 
	        byte[] coding = new byte[8];
	        coding[0] = 0x02;
	        coding[1] = 0x00;
	        coding[2] = 0x00;
	        coding[3] = 0x04;
	        coding[4] = 0x05;
	        coding[5] = 0x00;
	        coding[6] = 0x09;
	        coding[7] =  0x03;
 			try
	 		{
				comio.write(coding);

	 			byte[] bufref = new byte[9];

	 			int len=comio.read(bufref, 0, 9, 50);
	 			if(len>0)
				{
	 		        if(bufref[6]==0)
	 		        {
	 		        	int lrc=(byte)(bufref[1]+bufref[2]+bufref[4]+bufref[5]);
	 		        	if(lrc==bufref[7]) 
	 		        	{
	 		        		bResult = true; 
	 		        	}
	 		        }
				}
	 		} catch (IOException e)
	 		{
				e.printStackTrace();
			}
		 
	   		return bResult;				 
	}
	
	/**
	 * Sends command 0x53 with mode as payload, and only modes 0x26 and 0x52 build a frame. Mode
	 * 0x26 gives checksum 0x04+0x53+0x26=0x7D and mode 0x52 gives 0xA9. The reply, read within
	 * 1000 ms, sets rlen[0] to its length byte minus 3 and fills receive_data from index 6.
	 */
	public boolean RFID_Pro_Reset(byte mode,byte[] rlen, byte[] receive_data)
	{
	 	boolean bResult = false;

	 	byte[] send_data = null;//发数数据
	 	if(mode==0x26)
	 	{
	 		send_data = new byte[8];
	 		send_data[0] = 0x02;
	 		send_data[1] = 0x00;
	 		send_data[2] = 0x00;
	 		send_data[3] = 0x04;
	 		send_data[4] = 0x53;
	 		send_data[5] = 0x26;			
	 		send_data[6] = (byte)0x7D;
	 		send_data[7] =  0x03;
 	 	
	 	}
		else if(mode==0x52)
	 	{
			send_data = new byte[8];
	 		send_data[0] = 0x02;
	 		send_data[1] = 0x00;
	 		send_data[2] = 0x00;
	 		send_data[3] = 0x04;
	 		send_data[4] = 0x53;
	 		send_data[5] = 0x52;			
	 		send_data[6] = (byte)0xA9;
	 		send_data[7] =  0x03;
 	 	}

	 	try
	 		{
				comio.write(send_data);

				int len=0;
	 			byte[] bufref = new byte[100];

	 			int error = 9;
	 			len=comio.read(bufref, 0, 100, 1000);
	 			// A nine-byte or empty reply counts as failure, and any other length is parsed as data.
	 			if(len>0 && len!=error)
	 			{
	 				rlen[0] = (byte) (bufref[3]-3);    //获的数据长度
	 				int j=6;
	 				boolean bComplete = rlen[0] <= receive_data.length;
	 				// Each 0x10 is dropped and the next byte taken, so 10 03 yields 03. The loop
	 				// stops with false once data would exceed receive_data or the 100-byte buffer.
	 				for(int i=0;bComplete && i<rlen[0];i++)
	 				{
	 					if(j < bufref.length && bufref[j]==0x10)
	 					{
	 						j=j+1;
	 					}
	 					if(j >= bufref.length)
	 					{
	 						bComplete = false;
	 						break;
	 					}
	 					receive_data[i] = bufref[j];
	 					j=j+1; 
	 				}
	 				bResult = bComplete; 
	 			}
	 				
	 		} catch (IOException e) {
				e.printStackTrace();
			}
  		 	   		
	 	return bResult;
	}
 

	/// <summary>
	/// Cos指令
	/// </summary>
	/// <param name="clen">发数长度</param>
	/// <param name="command_data">发数数据</param>
	/// <param name="rlen">获得数据长度</param>
	/// <param name="receive_data">获得数据</param>
	/// <returns>true or false</returns>
	public boolean RFID_Cos_Command(int clen,byte[] command_data, byte[] rlen, byte[] receive_data) {
		// Uses a 300 ms reply timeout.
		return RFID_Cos_Command(clen, command_data, rlen, receive_data, 300);
	}

	/**
	 * Wraps clen bytes of command_data in command 0x54, and unlike the other methods it escapes
	 * every byte between the marks, length and checksum included. For 00 A4 04 00, the length is 7
	 * and the checksum 0x07+0x54+0xA4+0x04=0x103 truncates to 0x03. The frame is therefore 02 00
	 * 00 07 54 00 A4 04 00 10 03 03.
	 */
	public boolean RFID_Cos_Command(int clen,byte[] command_data, byte[] rlen, byte[] receive_data, int timeout)
	{
		boolean bResult = false;

		byte index1 = 0;
		byte index2 = 0;

	 	// clen above 252 wraps the length byte.
	 	byte len = (byte) (clen+3);
	 	byte idcode = 0x54;
	 	byte check = 0;
	 	List<Byte> listBuffer1 = new ArrayList<Byte>();
	 	listBuffer1.add(index1);
	 	listBuffer1.add(index2);
	 	listBuffer1.add(len);
	 	listBuffer1.add(idcode);
	 	check=(byte) (index1+index2+len+idcode+check);

	 	for(int i=0;i<clen;i++){
	 		listBuffer1.add(command_data[i]);
	 		check=(byte) (command_data[i]+check);
	 	}
	 	check = (byte) (check & 0xff);
	 	listBuffer1.add(check);

	  	List<Byte> listBuffer2 = new ArrayList<Byte>();
	 	for(int i=0; i<listBuffer1.size();i++){
	 		if(listBuffer1.get(i) == 0x02 || listBuffer1.get(i)==0x03 || listBuffer1.get(i)==0x10)
	 		{
	 			listBuffer2.add((byte) 0x10);
	 		}
	 		listBuffer2.add(listBuffer1.get(i));
	 	}

 	    byte[] send_data = new byte[listBuffer2.size()+2];
 	    send_data[0] = 0x02;
 	    for(int i=0; i<listBuffer2.size(); i++){send_data[i+1] = listBuffer2.get(i);}
 	    send_data[send_data.length-1] = 0x03;

		try {
		    comio.write(send_data);

		    byte[] replyBuf = new byte[300];
		    int replyLen = comio.read(replyBuf, 0, 300, timeout);
		    // A nine-byte reply counts as failure. Other replies are unescaped whole, marks
		    // included, so the length stays at index 3 and data starts at index 6; a zero or
		    // negative count yields an empty list and false.
		    if (replyLen != 9) {
		    	List<Byte> receiveBuffer = new ArrayList<Byte> ();
	    		for(int i=0;i<replyLen;i++){
	    			if(replyBuf[i]==0x10 && i+1<replyBuf.length){
	    				i=i+1;
	    				receiveBuffer.add(replyBuf[i]);
	    			}
	    			else{
	    				receiveBuffer.add(replyBuf[i]);
	    			}
	    		}

			    if (receiveBuffer.size() > 3) {
			    	// The length byte minus 3, read unsigned, gives the count, and bytes are
			    	// copied only when the count fits both receive_data and the reply. A length
			    	// byte of 0x0A gives 7 bytes from index 6, needing at least 13 unescaped
			    	// bytes.
			    	rlen[0] = (byte) ((receiveBuffer.get(3)&0xff)-3);	        	//获的数据长度
			    	int count = rlen[0]&0xff;
			    	if (count <= receive_data.length && count+6 <= receiveBuffer.size()) {
			    		for(int i=0;i<count;i++)
			    		{
			    			receive_data[i] = receiveBuffer.get(i+6);
			    		}
			    		bResult = true;
			    	}
			    }

			}
		 }
		 catch (IOException e)
		 {
			e.printStackTrace();
		 }
   		return bResult;
 
		} 
	
}
