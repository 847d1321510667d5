/*
 * Empty serializable model with no fields; Gson writes it as an empty JSON object.
 */
package at.service.rewe.appapi.model;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

@ApiModel
public class QuestionnaireReply  implements Serializable {


    public QuestionnaireReply() {
    }


}
