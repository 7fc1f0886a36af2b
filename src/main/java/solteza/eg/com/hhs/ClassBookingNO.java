/*
 * Wraps a single patient code; SyncData3 builds one per booking row it reads and compares it with
 * the current patient's code.
 */
package solteza.eg.com.hhs;

public class ClassBookingNO {


    public String patientCode;

    public ClassBookingNO(String patientCode)
    {
        this.patientCode = patientCode;


    }

    public String getPatientCode(){
        return patientCode;
    }



}
