/*
 * Keeps process-wide state in one instance that getInstance creates lazily: the app kind, a data
 * directory path and a current food record.
 */
package com.melrelia.health.recordingdieterbase;

public class RecordingDieterBaseApplication
{
	private static RecordingDieterBaseApplication m_cInstance 		= null;
	/**
	 * Stays -1 until setAppKind receives APP_KIND_FREE or APP_KIND_PAID; any other value is
	 * ignored.
	 */
	private int m_iAppKind 											= -1;
	public static final int APP_KIND_FREE							= 0;
	public static final int APP_KIND_PAID							= 1;
	private String m_cDataDirPath									= null;
	private FoodDb.FoodRecode m_cRecord								= null;

	private RecordingDieterBaseApplication()
	{
		// Starts with an empty record, so getCurrentRecord does not return null before
		// setCurrentRecord is called.
		this.m_cRecord = new FoodDb.FoodRecode();
	}

	public static RecordingDieterBaseApplication getInstance()
	{
		if( null == RecordingDieterBaseApplication.m_cInstance )
		{
			RecordingDieterBaseApplication.m_cInstance = new RecordingDieterBaseApplication();
		}

		return RecordingDieterBaseApplication.m_cInstance;
	}

	public void setAppKind( int iAppKind )
	{
		switch( iAppKind )
		{
			case RecordingDieterBaseApplication.APP_KIND_FREE :
			case RecordingDieterBaseApplication.APP_KIND_PAID :
				this.m_iAppKind = iAppKind;
				break;
			default :
				break;
		}
	}

	public int getAppKind()
	{
		return this.m_iAppKind;
	}

	public void setDataDirPath( String cPath )
	{
		this.m_cDataDirPath = new String( cPath );
	}

	public String getDataDirPath()
	{
		return this.m_cDataDirPath;
	}

	public void setCurrentRecord( FoodDb.FoodRecode cRecord )
	{
		this.m_cRecord = cRecord;
	}

	public FoodDb.FoodRecode getCurrentRecord()
	{
		return this.m_cRecord;
	}

}
