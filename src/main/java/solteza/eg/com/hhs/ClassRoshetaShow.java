/*
 * Holds one drug line for display: a name plus two sets of dose, times and period strings, set
 * once by the constructor and returned by matching getters. The fields are public, so callers can
 * also change them directly.
 */
package solteza.eg.com.hhs;

public class ClassRoshetaShow {
    /**
     * The suffix 1 marks a second dose/times/period group for the same drug name. Both groups are
     * independent strings, and nothing here checks that they match or are filled.
     */
    public String drugName,drugDose,drugTimes,drugPeriod,
            drugDose1,drugTimes1,drugPeriod1;
    /**
     * All seven values are positional strings, so swapping two of them compiles without error and
     * only shows up as wrong text on screen.
     */
    public ClassRoshetaShow(String drugName,String drugDose,String drugTimes,
                            String drugPeriod,String drugDose1,String drugTimes1,
                            String drugPeriod1){
        this.drugName = drugName;
        this.drugDose = drugDose;
        this.drugTimes = drugTimes;
        this.drugPeriod = drugPeriod;
        this.drugDose1 = drugDose1;
        this.drugTimes1 = drugTimes1;
        this.drugPeriod1 = drugPeriod1;
    }
    public String getDrugName(){
        return drugName;
    }
    public String getDrugDose(){
        return drugDose;
    }
    public String getDrugTimes(){
        return drugTimes;
    }
    public String getDrugPeriod(){
        return drugPeriod;
    }
    public String getDrugDose1(){
        return drugDose1;
    }
    public String getDrugTimes1(){
        return drugTimes1;
    }
    public String getDrugPeriod1(){
        return drugPeriod1;
    }
}
