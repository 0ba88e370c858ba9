package com.welveza.db.file;

/**
 * The stored info of the paired accessory. Text fields start empty, never null.
 */
public class XDBAccessoryInfo {
	public String m_deviceid = "";
	public String m_modelname = "";
	public String m_cc = "";
	public String m_fwv = "";
	public String m_hwv = "";
	public String m_sn = "";
	public String m_un = "";
	public int m_status = 0;
	public String m_mcc = "";
	public String m_pushtype = "";
	public long m_memorysize = 0;
	public long m_cachesize = 0;
	public int m_batterylevel = 0;
}
