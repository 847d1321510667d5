/*
 * Row object for one customer, written and read by CustomerAdapter; loyaltyMember is stored in the
 * table as the integer 0 or 1.
 */
package at.billa.frischgekocht.db.models;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Customer extends BaseModel {

    public int customerId;

    public String firstName;

    public String lastName;

    public String email;

    public boolean loyaltyMember;

    public String loyaltyMemberId;
}
