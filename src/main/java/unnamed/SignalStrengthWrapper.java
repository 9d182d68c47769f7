/*
 * Snapshots an Android SignalStrength into plain fields and derives one dBm reading from it. The
 * context constructor reads each field through ReflectionHelper by getter or field name, then
 * splits the object's toString on spaces and keeps those tokens, the SignalStrength and the
 * TelephonyManager; on LTE it fills LTE fields still at their unread values from fixed token
 * positions. getSignalDbm uses state set only by that constructor, and equals, hashCode and
 * toString cover the reflected fields.
 */
package unnamed;

import android.content.Context;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

public class SignalStrengthWrapper
{
	private int gsmSignalStrength;
	private int gsmBitErrorRate;
	private int cdmaDbm;
	private int cdmaEcio;
	private int evdoDbm;
	private int evdoEcio;
	private int evdoSnr;
	private int lteSignalStrength;
	private int lteRsrp;
	private int lteRsrq;
	private int lteRssnr;
	private int lteCqi;
	private boolean isGsm;

	public static final String[] SIGNAL_LEVELS = new String[] {"none", "poor", "moderate", "good", "great"};  
	
	private TelephonyManager telephonyManager;
	private SignalStrength ss;
	private String[] parts;
	
	/**
	 * These defaults match the values the context constructor treats as unread for LTE: 99 for
	 * signal strength, 0 for RSRP and RSSNR, Integer.MAX_VALUE for RSRQ and CQI.
	 */
	public SignalStrengthWrapper()
	{
		gsmSignalStrength = 99;
		gsmBitErrorRate = -1;
		cdmaDbm = -1;
		cdmaEcio = -1;
		evdoDbm = -1;
		evdoEcio = -1;
		evdoSnr = -1;
		lteSignalStrength = 99;
		lteRsrp = 0;
		lteRsrq = Integer.MAX_VALUE;
		lteRssnr = 0;
		lteCqi = Integer.MAX_VALUE;
		isGsm = true;
	}

	public SignalStrengthWrapper(Context pCtx, SignalStrength pSignalStrength)
	{
		// Reflection runs first so the LTE fallback below replaces only values it left at those
		// unread markers.
		loadSignalStrength(pSignalStrength);
		telephonyManager = (TelephonyManager) pCtx.getSystemService(Context.TELEPHONY_SERVICE);
		
		ss = pSignalStrength;
		parts = ss.toString().split(" ");
		// On LTE, fill in values that reflection could not read from the textual form
		if (telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE && parts.length > 12)
		{
			// Tokens used: 8 signal strength, 9 RSRP, 10 RSRQ, 11 RSSNR, 12 CQI; the length check
			// guarantees index 12 exists, and a non-integer token throws NumberFormatException out
			// of the constructor.
			if(lteCqi == Integer.MAX_VALUE) lteCqi = Integer.valueOf(parts[12]);
			if(lteRsrp == 0) lteRsrp = Integer.valueOf(parts[9]);
			if(lteRsrq == Integer.MAX_VALUE) lteRsrq = Integer.valueOf(parts[10]);
			if(lteRssnr == 0) lteRssnr = Integer.valueOf(parts[11]);
			if(lteSignalStrength == 99) lteSignalStrength = Integer.valueOf(parts[8]);
		}
	}

	/**
	 * Each readMember call names a public getter and an internal field for the same value; the
	 * result is cast and unboxed, so a null or wrongly typed result throws here.
	 */
	protected void loadSignalStrength(SignalStrength strength)
	{
		gsmSignalStrength = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getGsmSignalStrength", "mGsmSignalStrength");
		gsmBitErrorRate = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getGsmBitErrorRate", "mGsmBitErrorRate");
		cdmaDbm = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getCdmaDbm", "mCdmaDbm");
		cdmaEcio = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getCdmaEcio", "mCdmaEcio");
		evdoDbm = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getEvdoDbm", "mEvdoDbm");
		evdoEcio = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getEvdoEcio", "mEvdoEcio");
		evdoSnr = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getEvdoSnr", "mEvdoSnr");
		lteSignalStrength = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getLteSignalStrength", "mLteSignalStrength");
		lteRsrp = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getLteRsrp", "mLteRsrp");
		lteRsrq = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getLteRsrq", "mLteRsrq");
		lteRssnr = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getLteRssnr", "mLteRssnr");
		lteCqi = (Integer) ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getLteCqi", "mLteCqi");
		
		ReflectionHelper.readMember(SignalStrength.class, strength, Integer.class//
				, "getTdScdmaRscp", "mTdScdmaRscp");
		
		isGsm = (Boolean) ReflectionHelper.readMember(SignalStrength.class, strength, Boolean.class//
				, "isGsm", "isGsm");
	}

	/**
	 * Get the GSM signal strength
	 * @return the GSM signal strength as an integer
	 */
	public int getGsmSignalStrength()
	{
		return this.gsmSignalStrength;
	}
	
	public int getCdmaDbm() {
		return cdmaDbm;
	}
	
	public int getLteRsrp() {
		return lteRsrp;
	}
	
	public int getLteRssnr(){
		return lteRssnr;
	}
	
	public int getSignalStrength(){
		return getGsmSignalStrength();
	}

	/**
	 * A foreign type fails the cast and returns false from the catch; null casts fine and is then
	 * rejected by the null check before every field is compared.
	 */
	@Override
	public final boolean equals(Object pOther)
	{
		boolean _result = false;
		SignalStrengthWrapper _other;
		try
		{
			_other = (SignalStrengthWrapper) pOther;
		}
		catch (ClassCastException _ex)
		{
			return _result;
		}
		_result = pOther == null ? false
				: this.gsmBitErrorRate == _other.gsmBitErrorRate
						&& this.gsmSignalStrength == _other.gsmSignalStrength && this.cdmaDbm == _other.cdmaDbm
						&& this.cdmaEcio == _other.cdmaEcio && this.evdoDbm == _other.evdoDbm
						&& this.evdoEcio == _other.evdoEcio && this.evdoSnr == _other.evdoSnr
				        && this.lteSignalStrength == _other.lteSignalStrength//
				        && this.lteRsrp == _other.lteRsrp && this.lteRsrq == _other.lteRsrq//
				        && this.lteRssnr == _other.lteRssnr && this.lteCqi == _other.lteCqi//
				        && this.isGsm == _other.isGsm;

		return _result;
	}
	
	/**
	 * Starts at -70, returned unchanged if parsing throws. GSM-family readings take token 11 on
	 * LTE when the text contains gw|lte, else token 9; token 13 on TD-SCDMA; otherwise the token
	 * three from the end when the second-to-last is gsm|lte and the value is not -120, -1 or -200
	 * and at most 200, else token 3 or the ASU formula. Other readings use CDMA dBm, then EVDO
	 * dBm, then -1.
	 */
	public int getSignalDbm()
	{
		int _result = -70;
		if (ss.isGsm())
		{
			try
			{
				if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE){
					String temp = ss.toString();
					if(temp.contains("gw|lte"))
					{
						_result = Integer.parseInt(parts[11]);
					}
					else
					{
						_result = Integer.parseInt(parts[9]);
					}
					
				}else if(telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_TD_SCDMA){
					_result = Integer.parseInt(parts[13]);
				}else{
					if (parts[parts.length - 2].equals("gsm|lte") 
					    && Integer.parseInt(parts[parts.length - 3]) != -120 
					    && Integer.parseInt(parts[parts.length - 3]) != -1 
					    && Integer.parseInt(parts[parts.length - 3]) != -200
					    && Integer.parseInt(parts[parts.length - 3]) <=200
					    ){
						_result = Integer.parseInt(parts[parts.length - 3]);
					}
					
					else {
						 String temp = ss.toString();
						 if(temp.contains("gw|lte")){
							 _result = Integer.parseInt(parts[3]);
						 }else{
							 // Converts GSM ASU with 2 * asu - 113: an asu of 20 gives 40 - 113 =
							 // -73 dBm.
							 _result = ss.getGsmSignalStrength() * 2 - 113;
						 }
					}
				}
			}
			catch(Exception pExp)
			{
				pExp.printStackTrace();
			}
		}
		else
		{
			_result = ss.getCdmaDbm() != -1? ss.getCdmaDbm() //
					: (ss.getEvdoDbm() != -1? ss.getEvdoDbm() : -1);
		}
		
		return _result;
	}
	
	@Override
	public final int hashCode()
	{
		// Every field has the same weight 31, so this is 31 times the sum of the integer fields
		// plus 1 for GSM; objects equal under equals therefore get equal hashes.
		return this.gsmBitErrorRate * 31 + this.gsmSignalStrength * 31 + this.cdmaDbm * 31
				+ this.cdmaEcio * 31 + this.evdoDbm * 31 + this.evdoEcio * 31 + this.evdoSnr * 31
				+ this.lteSignalStrength * 31 + this.lteRsrp * 31 + this.lteRsrq * 31 + this.lteRssnr * 31//
				+ this.lteCqi * 31  + (this.isGsm? 1 : 0);

	}


	@Override
	public final String toString()
	{
		// Fields are written space-separated in declaration order, ending with gsm|lte or cdma.
		return new StringBuilder()//
				.append("SignalStrengthWrapper: ")//
				.append(gsmSignalStrength).append(" ")//
				.append(gsmBitErrorRate).append(" ")//
				.append(cdmaDbm).append(" ")//
				.append(cdmaEcio).append(" ")//
				.append(evdoDbm).append(" ")//
				.append(evdoEcio).append(" ")//
				.append(evdoSnr).append(" ")//
				.append(lteSignalStrength).append(" ")//
				.append(lteRsrp).append(" ")//
				.append(lteRsrq).append(" ")//
				.append(lteRssnr).append(" ")//
				.append(lteCqi).append(" ")//
				.append(isGsm ? "gsm|lte" : "cdma").toString();
	}

}
