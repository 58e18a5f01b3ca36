// Stand-in for the Atol fiscal driver interface (not served): the members the app calls.
package ru.atol.drivers10.fptr;

import java.util.Date;

/**
 * Declares the fiscal driver calls the app makes: settings, open and close, parameter get and set,
 * errors, receipts and records.
 */
public interface IFptr {
    int LIBFPTR_PARAM_TEXT = 65536;
    int LIBFPTR_PARAM_RECORDS_ID = 65669;

    int setSingleSetting(String key, String value);
    int applySingleSettings();
    int open();
    int close();
    void destroy();
    boolean isOpened();

    void setParam(int param, int value);
    void setParam(int param, double value);
    void setParam(int param, boolean value);
    void setParam(int param, String value);

    long getParamInt(int param);
    boolean getParamBool(int param);
    double getParamDouble(int param);
    String getParamString(int param);
    Date getParamDateTime(int param);
    byte[] getParamByteArray(int param);

    int errorCode();
    String errorDescription();

    int writeDeviceSetting();
    int commitSettings();
    int operatorLogin();
    int queryData();
    int fnQueryData();
    int deviceReboot();
    int openShift();
    int report();
    int checkDocumentClosed();
    int beginReadRecords();
    int readNextRecord();
    int endReadRecords();
    int openReceipt();
    int registration();
    int payment();
    int closeReceipt();
    int cancelReceipt();
}
