/*
 * Carries one filter setting from a mutation input: the filter info id, its value and whether it
 * is active. Mutation.setFilters passes a list of these on to the filter repository.
 */
package de.telranix.graphql.backend.mutation;

public class InputFilter {

    private String filterInfoId;
    private String value; 
    private boolean isActive;    
    
    public InputFilter() {    
        
    }
    
    public InputFilter(String filterInfoId, String value, boolean isActive) {
        this.filterInfoId = filterInfoId;
        this.value = value;
        this.isActive = isActive;
    }

    public String getFilterInfoId() {
        return filterInfoId;
    }

    public String getValue() {
        return value;
    } 
    
    public boolean getIsActive() {
        return isActive;
    }  
}
