package at.billa.frischgekocht.db.a;

import at.billa.frischgekocht.db.models.Customer2;
import at.service.rewe.bizapi.model.Customer;

public class CustomerConverter {
    public Customer2 convertCustomer(Customer input) {
        Customer2 customer2 = new Customer2();
        customer2.customerId = input.customerId;
        customer2.email = input.email;
        customer2.firstName = input.firstname;
        customer2.lastName = input.surname;
        // Membership is inferred only from whether the loyalty information is present.
        customer2.loyaltyMember = input.loyaltyMemberInformation != null;
        if (customer2.loyaltyMember) {
            // The member id is read only when the information exists; otherwise loyaltyMemberId
            // keeps its default.
            customer2.loyaltyMemberId = input.loyaltyMemberInformation.loyaltyMemberId;
        }
        return customer2;
    }
}
