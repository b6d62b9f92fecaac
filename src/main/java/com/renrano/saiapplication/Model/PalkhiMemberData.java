/*
 * Holds four values fixed at construction; there are no setters, so changing an entry needs a new
 * instance.
 */
package com.renrano.saiapplication.Model;

/**
 * A group leader or member entered on the Palkhi registration form.
 */
public class PalkhiMemberData {

    private String name;
    private int age;
    private String education;
    private String mobile_no;

    /**
     * Stores the arguments as given with no checks, so null strings or any int age are kept.
     */
    public PalkhiMemberData(String name, int age, String education, String mobile_no) {
        this.name = name;
        this.age = age;
        this.education = education;
        this.mobile_no = mobile_no;
    }

    public String getName() {
        return name;
    }

    public int getAge() {
        return age;
    }

    public String getEducation() {
        return education;
    }

    public String getMobile_no() {
        return mobile_no;
    }
}
