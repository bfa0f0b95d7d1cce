/*
 * Holds one vehicle registration record as plain strings, with property names capitalized as
 * written, so dates, numbers and amounts stay unparsed text. As a data class, it derives equals,
 * hashCode, copy and toString from every field.
 */
package app.net.model

data class OwnerInfo(
    val ChassisNumber: String,
    val Color: String,
    val EngineCapacity: String,
    val EngineNumber: String,
    val Financer: String,
    val FitnessRegnUpto: String,
    val FuelType: String,
    val InsuranceExpiry: String,
    val Model: String,
    val OwnerName: String,
    val OwnershipType: String,
    val RTOCode: String,
    val RegistrationAuthority: String,
    val RegistrationDate: String,
    val RegistrationNumber: String,
    val VehicleAge: String,
    val VehicleClass: String,
    val VehicleFuelForm: String,
    val VehicleMVTAX: String,
    val VehicleNOCDetails: String,
    val VehiclePUCUpto: String,
    val VehicleRTO: String,
    val VehicleRoadTAX: String
)
