/*
 * Copies an API customer into the local Customer model, renaming first and last name and deriving
 * loyalty membership from whether loyalty information is present.
 */
package at.billa.frischgekocht.db.a;

import at.billa.frischgekocht.db.models.Customer;

public class CustomerConverter {
    public Customer convertCustomer(at.service.rewe.bizapi.model.Customer input) {
        Customer customer = new Customer();
        customer.customerId = input.customerId;
        customer.email = input.email;
        customer.firstName = input.firstname;
        customer.lastName = input.surname;
        customer.loyaltyMember = input.loyaltyMemberInformation != null;
        // The member ID is read only when the loyalty information exists, so a non-member keeps
        // the field's default.
        if (customer.loyaltyMember) {
            customer.loyaltyMemberId = input.loyaltyMemberInformation.loyaltyMemberId;
        }
        return customer;
    }
}
