/*
 * Holds one confirmation record (terminal ID, slip number, terminal response status) and keeps a
 * single record as a Java-serialized object in a file named cod.dat inside a static cache
 * directory. The directory comes from setFilePath or, on the first load or save, from
 * Utils.getFilePath. Static helpers pick or remove records from a LinkedList of them, searching
 * from the tail end.
 */
package ru.galtatra.connector.lib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import ru.galtatra.connector.utils.Utils;

public class ConfirmOperationData implements Serializable {
    /**
     * Shared by every load, save and delete call; null means no directory is known yet.
     */
    private static File cacheDir;

    public static final String FILE_NAME = "cod.dat";

    public ConfirmOperationData(String terminalID, String operationSlip, String responseCode) {
        this.terminalID = terminalID;
        this.slipNumber = operationSlip;
        this.termResponseStatus = responseCode;
    }

    public String terminalID;
    public String slipNumber;
    public String termResponseStatus;

    /**
     * Only null input yields null; an empty list makes LinkedList.getLast throw
     * NoSuchElementException.
     */
    public static ConfirmOperationData getLast(LinkedList<ConfirmOperationData> input) {
        ConfirmOperationData result = null;
        if (input != null)
            result = input.getLast();

        return result;
    }

    /**
     * Walks from the tail and returns the first record met whose terminalID equals terminal. When
     * nothing matches and terminal is null or empty, it falls back to the tail. For example, with
     * [A(t1), B(t2)], terminal "" returns B and "t3" returns null. A stored record with a null
     * terminalID throws NullPointerException when compared.
     */
    public static ConfirmOperationData getLast(LinkedList<ConfirmOperationData> input, String terminal) {
        ConfirmOperationData result = null;
        if (input != null) {
            Iterator<ConfirmOperationData> it = input.descendingIterator();
            while (it.hasNext()) {
                ConfirmOperationData codItem = it.next();
                if (codItem.terminalID.equals(terminal)) {
                    result = codItem;
                    break;
                }
            }

            if (result == null && (terminal == null || terminal.isEmpty()))
                result = input.getLast();
        }

        return result;
    }

    /**
     * Removes every entry equal to codForDel, not just one, scanning from the tail, and also drops
     * any null entries it meets; the list is changed in place.
     */
    public static void deleteLast(LinkedList<ConfirmOperationData> codList, ConfirmOperationData codForDel) {
        if (codList != null && !codList.isEmpty() && codForDel != null) {
            Iterator<ConfirmOperationData> it = codList.descendingIterator();
            while (it.hasNext()) {
                ConfirmOperationData item = it.next();
                if (item != null) {
                    if (item.equals(codForDel))
                        it.remove();
                } else
                    it.remove();
            }
        }
    }

    @Override
    public String toString() {
        return "Terminal: " + terminalID + " Response: " + termResponseStatus + " Slip: " + slipNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ConfirmOperationData that = (ConfirmOperationData) o;

        // Each field is compared null-safely, so two null values count as equal.
        if (terminalID != null ? !terminalID.equals(that.terminalID) : that.terminalID != null)
            return false;
        if (slipNumber != null ? !slipNumber.equals(that.slipNumber) : that.slipNumber != null)
            return false;
        return termResponseStatus != null ? termResponseStatus.equals(that.termResponseStatus) : that.termResponseStatus == null;
    }

    /**
     * Affects all later load, save and delete calls; setting null makes the next load or save fall
     * back to the default directory.
     */
    public static void setFilePath(File path) {
        cacheDir = path;
        Utils.e("Confirm Data setFilePath = " + cacheDir);
    }

    public static ConfirmOperationData loadConfirmOperation() {
        setDefaultFilePath();

        ConfirmOperationData result = null;

        if (cacheDir != null) {

            String filePath = cacheDir.getPath() + "/" + FILE_NAME;
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) {
                ObjectInputStream is = null;
                try {

                    is = new ObjectInputStream(new FileInputStream(cacheFile));
                    // An object of any other type, or any read or class-resolution error (which is
                    // only printed), gives null, so callers cannot tell a missing file from a
                    // failed read.
                    Object ois = is.readObject();

                    if (ois instanceof ConfirmOperationData)
                        result = (ConfirmOperationData) ois;

                    Utils.e("cod is " + result);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            // do nothing
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Does not call setDefaultFilePath, so before any set, load or save it does nothing.
     */
    public static void deleteConfirmOperation() {
        if (cacheDir != null) {
            String filePath = cacheDir.getPath() + "/" + FILE_NAME;
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) {
                cacheFile.delete();
            }
        }
    }

    private static void setDefaultFilePath() {
        if (cacheDir == null)
            cacheDir = Utils.getFilePath();
    }

    /**
     * Does nothing when confirmData is null or no directory is known; I/O errors are printed, not
     * thrown.
     */
    public static void saveConfirmOperation(ConfirmOperationData confirmData) {
        setDefaultFilePath();

        if (cacheDir != null && confirmData != null) {

            String filePath = cacheDir.getPath() + "/" + FILE_NAME;
            File f = new File(filePath);

            ObjectOutputStream os = null;
            try {

                if (!f.exists()) {
                    f.createNewFile();
                }

                // Opening with append set to false truncates the file, so each save replaces the
                // previous record instead of adding to it.
                os = new ObjectOutputStream(new FileOutputStream(f, false));
                os.writeObject(confirmData);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
